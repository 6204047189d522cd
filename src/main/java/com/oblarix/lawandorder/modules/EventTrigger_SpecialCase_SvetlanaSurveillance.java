package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventListener;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.phone.LPhoneMessage;
import com.oblarix.lawandorder.phone.LPhoneMessageHandler;

/**
 * EventTrigger_SpecialCase_SvetlanaSurveillance sends the phone messages
 * for the Svetlana surveillance.
 */
public class EventTrigger_SpecialCase_SvetlanaSurveillance implements LEventListener
{

	/**
	 * <p>
	 * The event listener checks for event "EVT_SpecialCase_SvetlanaSurveillance",
	 * which sends the 642_08JF message and marks the surveillance as pending,
	 * then waits for the event "EVT_343_12PL".</p>
	 * <p>After "EVT_343_12PL" is received, it sends the "642_09JF.ogg"
	 * message to the player.  It also then adds "EVT_CSK_JF_D_#1".</p>
	 * <p>
	 * Each message is limited by checking to see if
	 * 'EVT_SvetlanaSurveillance_Pending' or 'EVT_SvetlanaSurveillance_Done'
	 * exists before creating it, so each should only happen once.
	 * </p>
	 *
	 * @param eventName a string containing the name of the event that is occurring.
	 */
	public void eventAction(String eventName)
	{
		// The pending event marks the first stage and blocks a second 642_08JF message.
		if(eventName.equalsIgnoreCase("EVT_SpecialCase_SvetlanaSurveillance")
		&& !LEventManager.get().exists("EVT_SvetlanaSurveillance_Pending"))
		{		
			LEventManager.get().addEvent("EVT_SvetlanaSurveillance_Pending");
			
			LPhoneMessage msg = new LPhoneMessage();
			msg.imagePath = "JF_phone.tga";
			msg.soundPath = "642_08JF.ogg";
			LPhoneMessageHandler.get().addMessage(msg);			
		}
		// This needs the pending event. If EVT_343_12PL comes before the first stage, it is
		// ignored and not remembered, so a later occurrence is needed.
		if(eventName.equalsIgnoreCase("EVT_343_12PL")
		&& LEventManager.get().exists("EVT_SvetlanaSurveillance_Pending")
		&& !LEventManager.get().exists("EVT_SvetlanaSurveillance_Done"))
		{
			// The done event is added before the message, so repeats of EVT_343_12PL send nothing.
			LEventManager.get().addEvent("EVT_SvetlanaSurveillance_Done");
			
			LPhoneMessage msg = new LPhoneMessage();
			msg.imagePath = "JF_phone.tga";
			msg.soundPath = "642_09JF.ogg";
			LPhoneMessageHandler.get().addMessage(msg);
			// The result event is added only after the second message has been queued.
			LEventManager.get().addEvent("EVT_CSK_JF_D_#1");
		}
	}

}
