package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventListener;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.phone.LPhoneMessage;
import com.oblarix.lawandorder.phone.LPhoneMessageHandler;

/**
 * EventTrigger_SpecialCase_TalibSurveillance sends the phone messages
 * for the Talib surveillance.
 */
public class EventTrigger_SpecialCase_TalibSurveillance implements LEventListener
{

	/**
	 * <p>
	 * The event listener sends the 642_04JF message on
	 * "EVT_SpecialCase_TalibSurveillance".
	 * </p>
	 * <p>
	 * On "EVT_453_all", if the lead "EVT_COT_JF_S_#1" exists, it adds
	 * the result "EVT_COT_JF_D_#1" and sends the 642_05JF message.
	 * </p>
	 * <p>
	 * The second message is limited by checking to see if
	 * 'EVT_COT_JF_D_#1' exists before creating it, so it should
	 * only happen once.</p>
	 *
	 * @param eventName a string containing the name of the event that is occurring.
	 */
	public void eventAction(String eventName)
	{	
		// This message has no guard, so it is queued again every time this event arrives.
		if (eventName.equalsIgnoreCase("EVT_SpecialCase_TalibSurveillance"))
		{
			LPhoneMessage msg = new LPhoneMessage();
			msg.imagePath = "JF_phone.tga";
			msg.soundPath = "642_04JF.ogg";
			LPhoneMessageHandler.get().addMessage(msg);
		}
		
		// The name match ignores case. The message is sent only while lead EVT_COT_JF_S_#1 exists,
		// and otherwise the event is ignored and nothing is remembered.
		if (eventName.equalsIgnoreCase("EVT_453_all")
		&& LEventManager.get().exists("EVT_COT_JF_S_#1")
		&& !LEventManager.get().exists("EVT_COT_JF_D_#1"))
		{
			// The result event is added first, so later EVT_453_all events fail the check above.
			LEventManager.get().addEvent("EVT_COT_JF_D_#1");
			LPhoneMessage msg = new LPhoneMessage();
			msg.imagePath = "JF_phone.tga";
			msg.soundPath = "642_05JF.ogg";
			LPhoneMessageHandler.get().addMessage(msg);
		}
		
	}

}
