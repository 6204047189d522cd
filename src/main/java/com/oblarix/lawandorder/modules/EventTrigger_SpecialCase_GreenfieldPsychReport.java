package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventListener;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.phone.LPhoneMessage;
import com.oblarix.lawandorder.phone.LPhoneMessageHandler;

/**
 * EventTrigger_SpecialCase_GreenfieldPsychReport sends the psych report
 * phone message.
 */
public class EventTrigger_SpecialCase_GreenfieldPsychReport implements LEventListener
{

	/**
	 * The listener will trigger a new message through the "GH_phone.tga"
	 * message icon when "EVT_402_ALL" occurs and "EVT_CMG_gh_s" exists.
	 * It can only happen once, as it is unregistered after triggering
	 * the message.
	 *
	 * @param eventName a string containing the name of the event that is occurring.
	 */
	public void eventAction(String eventName)
	{
		// If EVT_CMG_gh_s is missing, the listener stays registered and checks again on the next
		// EVT_402_ALL.
		if(eventName.equalsIgnoreCase("EVT_402_ALL")
		&& LEventManager.get().exists("EVT_CMG_gh_s"))
		{
			// The listener unregisters before queuing the message, so the message is sent at most
			// once.
			LEventManager.get().unregister(this);
			LPhoneMessage msg = new LPhoneMessage();
			msg.imagePath = "GH_phone.tga";
			msg.soundPath = "648_01GH.ogg";
			LPhoneMessageHandler.get().addMessage(msg);
		}
	}

}
