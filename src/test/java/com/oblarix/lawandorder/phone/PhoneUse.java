package com.oblarix.lawandorder.phone;

import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;

import java.util.Vector;

/** Small helpers shared by the phone tests: open the phone, read its parts, click its rows. */
final class PhoneUse
{
	/** Opens the phone as the nav bar does (the one-time hint popup already seen) and waits for it. */
	static LPhone open()
	{
		LEventManager.get().addEvent("EVT_hint_phone");
		Object old = Game.screen();
		LGameState.openPhone();
		Game.until(() -> Game.screen() instanceof LPhone && Game.screen() != old);
		Game.frames(2);
		return (LPhone)Game.screen();
	}

	/** Selects the contact with the down arrow, presses Send and waits for the call to connect. */
	static LPhoneQuestionPanel call(LPhone phone, int downs)
	{
		for (int i = 0; i < downs; i++)
			Game.click(250, 442);
		Game.click(177, 400);
		Game.until(() -> Game.field(phone, "questionPanel") != null && listed((LPhoneQuestionPanel)Game.field(phone, "questionPanel")));
		return (LPhoneQuestionPanel)Game.field(phone, "questionPanel");
	}

	/** The panel shows and its list is laid out (thank you always comes last). */
	static boolean listed(LPhoneQuestionPanel panel)
	{
		Vector rows = rows(panel);
		return panel.isVisible() && !rows.isEmpty() && (int)Game.field(rows.lastElement(), "type") == LPhoneQuestionPanel.REQUEST_DONE;
	}

	/** The sound file the object is playing, or null. */
	static String playing(Object o)
	{
		Object player = Game.field(o, "soundPlayer");
		return player == null ? null : ((String)Game.field(player, "soundPath")).replace('\\', '/');
	}

	static Vector rows(LPhoneQuestionPanel panel)
	{
		return (Vector)Game.field(Game.field(panel, "questionHolder"), "questions");
	}

	/** Clicks the n-th question row on screen. */
	static void clickRow(LPhoneQuestionPanel panel, int n)
	{
		LPhoneQuestion row = (LPhoneQuestion)rows(panel).get(n);
		Game.click(row.getPosition().getX() + 100, row.getPosition().getY() + 10);
	}

	/** Waits until the panel's answer has ended and its list is laid out again. */
	static void answerEnds(LPhoneQuestionPanel panel)
	{
		Game.until(() -> Game.field(panel, "soundPlayer") == null && (int)Game.field(panel, "currentMode") == LPhoneQuestionPanel.WAITING && listed(panel));
	}
}
