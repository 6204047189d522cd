package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventListener;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.phone.LPhoneMessage;
import com.oblarix.lawandorder.phone.LPhoneMessageHandler;

/**
 * EventTrigger_SpecialCase_KirenikovSurveillance sends the phone messages
 * for the Kirenikov surveillance.
 */
public class EventTrigger_SpecialCase_KirenikovSurveillance implements LEventListener
{

	/**
	 * <p>
	 * The event listener sends the 642_06JF message on
	 * "EVT_SpecialCase_KirenikovSurveillance".  On "EVT_454_02TJ_phone",
	 * if the lead EVT_CIK_JF_S_#1 exists, it sends the 642_07JF message.
	 * </p>
	 * <p>
	 * The second message is limited by checking to see if the lead
	 * EVT_CIK_JF_D_#1 exists before creating it, so it should only
	 * happen once.
	 * </p>
	 *
	 * @param eventName a string containing the name of the event that is occurring.
	 */
	public void eventAction(String eventName)
	{	
		// This message has no guard, so it is queued again every time this event arrives.
		if (eventName.equalsIgnoreCase("EVT_SpecialCase_KirenikovSurveillance"))
		{
			LPhoneMessage msg = new LPhoneMessage();
			msg.imagePath = "JF_phone.tga";
			msg.soundPath = "642_06JF.ogg";
			LPhoneMessageHandler.get().addMessage(msg);
		}
		
		// This is sent only while lead EVT_CIK_JF_S_#1 exists. Without it, the event is ignored
		// and nothing is remembered.
		if (eventName.equalsIgnoreCase("EVT_454_02TJ_phone")
		&& LEventManager.get().exists("EVT_CIK_JF_S_#1")
		&& !LEventManager.get().exists("EVT_CIK_JF_D_#1"))
		{
			// The result event is added first, so later EVT_454_02TJ_phone events fail the check
			// above.
			LEventManager.get().addEvent("EVT_CIK_JF_D_#1");
			LPhoneMessage msg = new LPhoneMessage();
			msg.imagePath = "JF_phone.tga";
			msg.soundPath = "642_07JF.ogg";
			LPhoneMessageHandler.get().addMessage(msg);
		}
		
	}

}
