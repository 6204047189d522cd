package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventListener;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.phone.LPhoneMessage;
import com.oblarix.lawandorder.phone.LPhoneMessageHandler;

/**
 * EventTrigger_SpecialCase_HairToupee deals with a
 * special message that depends on several events.
 */
public class EventTrigger_SpecialCase_HairToupee implements LEventListener
{

	/**
	 * <p>
	 * The message is displayed by the EH_phone.tga message icon, and requires
	 * that "EVT_371_10PL" AND "EVT_EME03_EH_V" AND [ "EVT_EMA06a_EH_V" OR "EVT_EME04b_EH_V" ] exist.
	 * </p>
	 * <p>
	 * It only happens once, as it is guarded by an event and the listener
	 * is unregistered after triggering the message.
	 * </p>
	 */

	public void eventAction(String eventName)
	{
		// This runs on every event, whatever its name. The message goes out on the first event
		// seen once all of the conditions hold.
		String[] andEvents = { "EVT_371_10PL", "EVT_EME03_EH_V" };
		String[] orEvents = { "EVT_EMA06a_EH_V", "EVT_EME04b_EH_V" };
		if (LEventManager.get().existsAnd(andEvents) && LEventManager.get().existsOr(orEvents)
		&& !LEventManager.get().exists("EVT_SpecialCase_Toupee_PhoneMessage_Triggered"))
		{
			// The guard event and the unregister both stop a repeat. Either one alone would
			// prevent a second message.
			LEventManager.get().addEvent("EVT_SpecialCase_Toupee_PhoneMessage_Triggered");
			LEventManager.get().unregister(this);
			LPhoneMessage msg = new LPhoneMessage();
			msg.imagePath = "EH_phone.tga";
			msg.soundPath = "EMA06c_363EH.ogg";
			LPhoneMessageHandler.get().addMessage(msg);
		}
	}

}
