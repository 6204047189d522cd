/*
 * Checks event-driven triggers by adding events to LEventManager and then looking at the events
 * and phone messages that follow. Each CSV row first drains the phone message queue, adds its
 * prerequisite events, then raises its event. Rows with a delay advance the game clock to one
 * minute short, assert that no message has arrived, and then advance the last minute. Other tests
 * build logic modules by class name through reflection and run them, or raise the demo-finished
 * event, and expect a given screen.
 */
package com.oblarix.lawandorder.modules;

import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.gameengine.LClock;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LLogicModule;
import com.oblarix.lawandorder.menu.LDemoOver;
import com.oblarix.lawandorder.phone.LPhoneMessage;
import com.oblarix.lawandorder.phone.LPhoneMessageHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The EventTrigger_* listeners LEventManager registers, each with its DelayedTrigger_* where it has one. */
class EventTriggersTest
{
	@BeforeAll
	static void boot() throws Exception
	{
		Game.start();
	}

	static List<String> messages()
	{
		// Pulls messages until getNextMessage returns null, so each call empties the queue and a
		// later call sees only messages queued since.
		List<String> sounds = new ArrayList<>();
		for (LPhoneMessage m; (m = LPhoneMessageHandler.get().getNextMessage()) != null; )
			sounds.add(m.soundPath);
		return sounds;
	}

	static String[] list(String s)
	{
		// An empty cell yields no events; otherwise the value is split on a literal bar (escaped
		// because split takes a regex), so EVT_371_10PL|EVT_EME03_EH_V gives two events.
		return s.isEmpty() ? new String[0] : s.split("\\|");
	}

	/** before: events that exist first; event: the one raised; delay: game minutes until the message; then: events produced. */
	@ParameterizedTest(name = "{1}")
	@CsvSource({
		"EVT_ELR01_A,                         EVT_JR_ELR01,                              0,   EVT_ELR01_X|EVT_ELR01b_A,              ''",
		"EVT_CJR_A,                           EVT_ELR01b_EH_V,                           0,   EVT_CPH_A|EVT_CJR_X,                   ''",
		"'',                                  EVT_SpecialCase_SvetlanaSurveillance,      0,   EVT_SvetlanaSurveillance_Pending,      642_08JF.ogg",
		"EVT_SvetlanaSurveillance_Pending,    EVT_343_12PL,                              0,   EVT_SvetlanaSurveillance_Done|EVT_CSK_JF_D_#1, 642_09JF.ogg",
		"'',                                  EVT_SpecialCase_SvetlanaSurveillance2,     0,   EVT_SvetlanaSurveillance2_Pending,     642_08JF.ogg",
		"EVT_SvetlanaSurveillance2_Pending,   EVT_430_ALL,                               0,   EVT_SvetlanaSurveillance2_Done|EVT_CSK_JF_D_#2|EVT_CSKb_JF_D_#2, 642_09JF.ogg",
		"'',                                  EVT_SpecialCase_KirenikovSurveillance,     0,   '',                                    642_06JF.ogg",
		"EVT_CIK_JF_S_#1,                     EVT_454_02TJ_phone,                        0,   EVT_CIK_JF_D_#1,                       642_07JF.ogg",
		"'',                                  EVT_SpecialCase_TalibSurveillance,         0,   '',                                    642_04JF.ogg",
		"EVT_COT_JF_S_#1,                     EVT_453_ALL,                               0,   EVT_COT_JF_D_#1,                       642_05JF.ogg",
		"EVT_371_10PL|EVT_EME03_EH_V,         EVT_EMA06a_EH_V,                           0,   EVT_SpecialCase_Toupee_PhoneMessage_Triggered, EMA06c_363EH.ogg",
		"EVT_CMG_GH_S,                        EVT_402_ALL,                               0,   '',                                    648_01GH.ogg",
		"'',                                  EVT_SpecialCase_HamlinResearch,            0,   '',                                    634_04TJ.ogg",
		"EVT_CPH_TJ_S,                        EVT_Hamlin_Research,                       0,   EVT_CPH_TJ_D,                          634_01TJ.ogg",
		"'',                                  EVT_EJA05_TJ_V,                            60,  EVT_delayedTrigger_EJA05_fired|EVT_Delayedtrigger_EJA05_messagedelivered, EJA05_341TJ.ogg",
		"'',                                  EVT_FM_Saliva_Phone_Trigger,               120, EVT_FM_Saliva_Triggered,               625_06EH.ogg",
		"'',                                  EVT_RS_Saliva_Phone_Trigger,               120, EVT_RS_Saliva_Triggered,               625_07EH.ogg" })
	void triggerProducesItsEventsAndMessage(String before, String event, int delay, String then, String message)
	{
		// The result is thrown away: this only clears messages left by earlier rows.
		messages();
		// Prerequisites go in before the trigger's event, so they already exist when its listener
		// reacts.
		for (String e : list(before))
			LEventManager.get().addEvent(e);
		LEventManager.get().addEvent(event);
		// A delay of 0 skips the clock, and everything is checked right after addEvent.
		if (delay > 0)
		{
			// For delay 60 the clock moves 59 minutes, the queue must still be empty, and the last
			// minute then brings it to 60.
			LClock.getClock().advanceGameTime(delay - 1);
			assertTrue(messages().isEmpty(), "no message before " + delay + " game minutes");
			LClock.getClock().advanceGameTime(1);
		}
		// Only presence is checked; other events the trigger adds do not fail the row.
		for (String e : list(then))
			assertTrue(LEventManager.get().exists(e), e);
		// contains rather than equality, so other messages drained at the same time do not fail
		// the row.
		if (!message.isEmpty())
			assertTrue(messages().contains(message), message);
	}

	/** The expert reports' puzzle openers (interview/expert Logic_* returns their names). */
	@ParameterizedTest(name = "{0}")
	@CsvSource({
		"Research_Puzzle_Postcard,         com.oblarix.lawandorder.puzzle.postcard.LPostcardPuzzle",
		"Research_Puzzle_Typewriter_EEA03, com.oblarix.lawandorder.puzzle.typewriter.LTypewriterPuzzle",
		"Research_Puzzle_Typewriter_EJA04, com.oblarix.lawandorder.puzzle.typewriter.LTypewriterPuzzle",
		"Surveillance_Puzzle_Audio,        com.oblarix.lawandorder.puzzle.audiopuzzle.LAudioPuzzle" })
	void puzzleOpenerOpensItsPuzzle(String module, String screen) throws Exception
	{
		((LLogicModule)Class.forName("com.oblarix.lawandorder.modules." + module).getDeclaredConstructor().newInstance()).execute();
		// Each module is built with its no-argument constructor and executed; the expected screen
		// class is also loaded by name.
		Game.screen(Class.forName(screen));
	}

	@Test
	void demoFinishedShowsDemoOver()
	{
		// Raising this one event on its own must switch the screen to LDemoOver.
		LEventManager.get().addEvent("EVT_Demo_Finished");
		Game.screen(LDemoOver.class);
	}
}
