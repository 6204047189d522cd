package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LDelayedEventTrigger;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.phone.LPhoneMessage;
import com.oblarix.lawandorder.phone.LPhoneMessageHandler;

/**
 * DelayedTrigger_EJA05 delivers the EJA05 phone message from TJ
 * when the clock fires it.
 */
public class DelayedTrigger_EJA05 extends LDelayedEventTrigger {

	/**
	 * execute sends the TJ_phone.tga message through the LPhoneMessageHandler,
	 * unless it has already been delivered.
	 */
	public void execute() throws Exception
	{
		// The guard event is added before the message is queued, so a second execution of this
		// trigger sends nothing.
		if (!LEventManager.get().exists("EVT_Delayedtrigger_EJA05_messagedelivered")) {
			LEventManager.get().addEvent("EVT_Delayedtrigger_EJA05_messagedelivered");
			LPhoneMessage phoMsg = new LPhoneMessage();
			phoMsg.imagePath = "TJ_phone.tga";
			phoMsg.soundPath = "EJA05_341TJ.ogg";
			LPhoneMessageHandler.get().addMessage(phoMsg);	
		}
	}
}
