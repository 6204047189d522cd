package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LDelayedEventTrigger;
import com.oblarix.lawandorder.phone.LPhoneMessage;
import com.oblarix.lawandorder.phone.LPhoneMessageHandler;

/**
 * DelayedTrigger_SalivaFM delivers the FM saliva phone message
 * when the clock fires it.
 */
public class DelayedTrigger_SalivaFM extends LDelayedEventTrigger
{

	/**
	 * execute sends the EH_phone.tga message through the LPhoneMessageHandler.
	 */
	public void execute() throws Exception
	{
		// There is no guard here. Sending only once depends on EventTrigger_MorelliSaliva
		// scheduling this trigger at most once.
		LPhoneMessage phoMsg = new LPhoneMessage();
		phoMsg.imagePath = "EH_phone.tga";
		phoMsg.soundPath = "625_06EH.ogg";
		LPhoneMessageHandler.get().addMessage(phoMsg);	
	}
}
