/*
 * Queues two voice mail messages, one through the testing screen's W key and one directly. Both
 * are then played through the phone's Voice Mail entry, checking the nav bar indicator, their
 * order, the played event and the empty display at the end.
 */
package com.oblarix.lawandorder.phone;

import static com.oblarix.lawandorder.phone.PhoneUse.*;
import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.api.renderapi.LTextSprite;
import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LTestingComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Voice mail: a message the testing start's key W queues, the nav bar's indicator, playing in order. */
class LPhoneVoiceMailTest
{
	@BeforeAll
	static void boot() throws Exception
	{
		Game.start();
	}

	@Test
	void keyWQueuesAMessageThatVoiceMailPlaysInOrder()
	{
		Object navBar = Game.field(Game.screen(LTestingComponent.class), "navBar");
		// DirectInput code 17 is W.
		Game.key(17);
		assertEquals(1, LPhoneMessageHandler.get().messageCount(), "messageEvents names evt_phonetest2");
		Game.until(() -> Game.field(navBar, "phoneMessageIndicator") != null);
		LPhoneMessageHandler.get().addMessage("508_09CT.ogg", "Image_Claire.bmp");

		LPhone phone = open();
		// Send with the default Voice Mail selection opens the voice mail panel and starts the
		// oldest message.
		Game.click(177, 400);
		LPhoneVoiceMailPanel mail = (LPhoneVoiceMailPanel)Game.field(phone, "voiceMailPanel");
		assertTrue(playing(mail).endsWith("data1/phone/phonetest2.ogg"), "first in, first played");
		assertNotNull(Game.field(mail, "callerImage"));
		// Playing a message adds its event with the _SD suffix.
		assertTrue(LEventManager.get().exists("EVT_phonetest2_SD"));

		Game.key(57);
		assertTrue(playing(mail).endsWith("data1/phone/508_09CT.ogg"), "Space skips to the next message");
		// After the last message ends, the display reads No messages and the queue is empty.
		Game.until(() -> "No messages".equals(((LTextSprite)Game.field(mail, "messageDisplay")).getText()));
		assertEquals(0, LPhoneMessageHandler.get().messageCount());
	}
}
