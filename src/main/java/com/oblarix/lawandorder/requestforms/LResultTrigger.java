/*
 * Delayed action that the game clock runs through execute once its trigger time is reached. It
 * first adds the stored event, plus a paired extra event for one specific name. It then queues at
 * most one phone message. A fixed GH message is queued for certain event names. Otherwise an
 * expert message is queued when an expert index of zero or more was set.
 */
package com.oblarix.lawandorder.requestforms;

import com.oblarix.lawandorder.gameengine.LDelayedEventTrigger;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.phone.LPhoneMessage;
import com.oblarix.lawandorder.phone.LPhoneMessageHandler;

public class LResultTrigger extends LDelayedEventTrigger {
	/**
	 * An empty value means execute adds no event.
	 */
	private String delayedEvent = "";
	/**
	 * Negative means no expert message is queued.
	 */
	private int expertIndex = -1;

	public void execute() throws Exception {
		if (!delayedEvent.equals("")) {
			LEventManager.get().addEvent(delayedEvent);

			if (delayedEvent.equalsIgnoreCase("EVT_CSK_JF_D_#2"))
				LEventManager.get().addEvent("EVT_CSKb_JF_D_#2");
		}

		// Only the first matching branch runs, so a matched GH event suppresses the expert message
		// even when an index was set.
		if (this.delayedEvent.equalsIgnoreCase("EVT_COT_GH_D")) {
			LPhoneMessage message = new LPhoneMessage();
			message.imagePath = "GH_phone.tga";
			message.soundPath = "648_05GH.ogg";
			LPhoneMessageHandler.get().addMessage(message);
		} else if (this.delayedEvent.equalsIgnoreCase("EVT_CYZ_GH_D")) {
			LPhoneMessage message = new LPhoneMessage();
			message.imagePath = "GH_phone.tga";
			message.soundPath = "648_07GH.ogg";
			LPhoneMessageHandler.get().addMessage(message);
		} else if (this.delayedEvent.equalsIgnoreCase("EVT_CPH_GH_D")) {
			LPhoneMessage message = new LPhoneMessage();
			message.imagePath = "GH_phone.tga";
			message.soundPath = "648_08GH.ogg";
			LPhoneMessageHandler.get().addMessage(message);
		} else if (this.delayedEvent.equalsIgnoreCase("EVT_CJR_GH_D")) {
			LPhoneMessage message = new LPhoneMessage();
			message.imagePath = "GH_phone.tga";
			message.soundPath = "648_08GH.ogg";
			LPhoneMessageHandler.get().addMessage(message);
		} else if (this.delayedEvent.equalsIgnoreCase("EVT_CMG_GH_D")
				&& !LEventManager.get().exists("EVT_402_ALL")) {
			LPhoneMessage message = new LPhoneMessage();
			message.imagePath = "GH_phone.tga";
			message.soundPath = "648_08GH.ogg";
			LPhoneMessageHandler.get().addMessage(message);
		} else if (expertIndex >= 0) {
			LPhoneMessageHandler.get().addExpertMessage(expertIndex);
		}
	}

	public void setEvent(String event) {
		delayedEvent = event;
	}

	public void setExpert(int expertIndex) {
		this.expertIndex = expertIndex;
	}
}
