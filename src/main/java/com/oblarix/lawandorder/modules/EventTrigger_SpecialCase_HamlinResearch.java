package com.oblarix.lawandorder.modules;

import com.oblarix.lawandorder.gameengine.LEventListener;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.phone.LPhoneMessage;
import com.oblarix.lawandorder.phone.LPhoneMessageHandler;

/**
 * EventTrigger_SpecialCase_HamlinResearch sends the phone messages
 * about Hamlin's research.
 */
public class EventTrigger_SpecialCase_HamlinResearch implements LEventListener
{

    /**
     * <p>
     * The class listens for two events, the first is
     * 'EVT_SpecialCase_HamlinResearch' which brings up the 634_04TJ
     * message from TJ.  The second is 'EVT_Hamlin_Research', which
     * brings up the 634_01TJ message if the lead EVT_CPH_TJ_S exists.
     * </p>
     * <p>
     * The second message is limited by checking to see if the lead
     * EVT_CPH_TJ_D exists before creating it, so it should only
     * happen once.
     * </p>
     *
     * @param eventName a string containing the name of the event that is occurring.
     */
	public void eventAction(String eventName)
	{	
		// This message has no guard, so it is queued again every time this event arrives.
		if (eventName.equalsIgnoreCase("EVT_SpecialCase_HamlinResearch"))
		{
			LPhoneMessage msg = new LPhoneMessage();
			msg.imagePath = "TJ_phone.tga";
			msg.soundPath = "634_04TJ.ogg";
			LPhoneMessageHandler.get().addMessage(msg);
		}
		
		// The names differ, so at most one of the two branches runs per call.
		if(eventName.equalsIgnoreCase("EVT_Hamlin_Research")
		&& LEventManager.get().exists("EVT_CPH_TJ_S")
		&& !LEventManager.get().exists("EVT_CPH_TJ_D"))
		{
			// The result event is added before the message, so later EVT_Hamlin_Research events
			// fail the check above.
			LEventManager.get().addEvent("EVT_CPH_TJ_D");
			
			LPhoneMessage msg = new LPhoneMessage();
			msg.imagePath = "TJ_phone.tga";
			msg.soundPath = "634_01TJ.ogg";
			LPhoneMessageHandler.get().addMessage(msg);
		}
	}

}
