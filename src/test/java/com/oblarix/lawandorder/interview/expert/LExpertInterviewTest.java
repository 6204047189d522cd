/*
 * Each test resets the game with Talk.fresh, adds events, opens an expert interview and drives it
 * like a player, then checks the report panel's fields, the events set and the screen reached. The
 * helpers form a sequence: fidgeting waits for the panel to be idle, rows reads what it lists,
 * choose clicks one row, and report waits for the panel that a ready row brings up. submitted
 * gives events rising times, so the tests control which request counts as newest.
 */
package com.oblarix.lawandorder.interview.expert;

import static com.oblarix.lawandorder.interview.Talk.*;
import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.api.renderapi.LTimer;
import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.inventory.LInventory;
import com.oblarix.lawandorder.gameengine.LStoreManager;
import com.oblarix.lawandorder.modules.SearchScene_Precinct_Records;
import com.oblarix.lawandorder.phone.LPhoneMessageHandler;
import com.oblarix.lawandorder.puzzle.audiopuzzle.LAudioPuzzle;
import com.oblarix.lawandorder.searchscene.LSearchScene;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Expert interviews on the shipped data: the rows of submitted requests, reports, the case file, special rows. */
class LExpertInterviewTest
{
	/**
	 * Returns the expert screen only once its panel is in FIDGETING mode, the mode in which the
	 * tests read and click rows.
	 */
	static LExpertInterview fidgeting()
	{
		LExpertInterview ex = Game.screen(LExpertInterview.class);
		Game.until(() -> ex.interviewPanel.currentMode == LEInterviewPanel.FIDGETING);
		return ex;
	}

	static List<String> rows(LExpertInterview ex)
	{
		List<String> texts = new ArrayList<>();
		// Rows are gathered depth first under itemHolder, so the list keeps the holder's order,
		// which the listing test expects to be newest first.
		for (LEIItem item : find(ex.interviewPanel.itemHolder, LEIItem.class))
			texts.add(Game.field(item, "text"));
		return texts;
	}

	/** Clicks the row (after the panel's one-second click pause) and waits for the fidget movie to end, or another screen. */
	static void choose(LExpertInterview ex, String row)
	{
		// clickInterval holds the time of the panel's last click; a click sooner than 1000 ms
		// after it would not be taken.
		Game.until(() -> LTimer.getTimeMillis() - (Long)Game.field(ex.interviewPanel, "clickInterval") > 1000);
		for (LEIItem item : find(ex.interviewPanel.itemHolder, LEIItem.class))
			if (row.equals(Game.field(item, "text")))
			{
				Game.click(item);
				// The screen check lets a row that leaves the interview, such as the one opening
				// the audio puzzle, end the wait.
				Game.until(() -> ex.interviewPanel.currentMode != LEInterviewPanel.ANSWERWAITING || Game.screen() != ex);
				return;
			}
		// The message lists the rows shown, so a mismatch in exact text, trailing spaces included,
		// can be seen.
		fail(row + " not listed: " + rows(ex));
	}

	static LEIReportPanel report(LExpertInterview ex)
	{
		// The report panel appears some frames after the click.
		Game.until(() -> Game.field(ex, "reportPanel") != null);
		return Game.field(ex, "reportPanel");
	}

	static void submitted(String... events)
	{
		// The first event gets 2000, the next 3000, then 4000, so a later argument is always
		// newer.
		long t = 1000;
		for (String e : events)
		{
			LEventManager.get().addEvent(e);
			LEventManager.get().getEvent(e).setTime(t += 1000);
		}
	}

	@Test
	void theRecordsExpertShowsAReadyReportThatGoesIntoTheCaseFile() throws Exception
	{
		// With both the _S and the _D event of ELR01_TJ, its row is ready, and choosing it opens a
		// report instead of a pending row.
		fresh("EVT_hint_expert", "EVT_hint_searchscene", "EVT_hint_precinct", "EVT_ELR01_TJ_S", "EVT_ELR01_TJ_D");
		new SearchScene_Precinct_Records().execute(null);
		LExpertInterview ex = fidgeting();
		assertEquals(List.of("Access card"), rows(ex));

		choose(ex, "Access card");
		LEIReportPanel report = report(ex);
		assertTrue(Game.event("EVT_ELR01_TJ_V"));
		assertTrue(((String)Game.field(report, "soundPath")).endsWith("records/items/audio/ELR01_TJ.ogg"));
		// The point (160, 155) lies inside the report; clicking there accepts it, setting the _A
		// event and putting the item in the report inventory.
		Game.click(60 + 100, 80 + 75);
		assertTrue(Game.event("EVT_ELR01_TJ_A"));
		assertTrue(LInventory.get().getInventory("report").contains(LInventory.get().getItem("ELR01_TJ")), "in the case file");
		Game.until(() -> Game.field(ex, "reportPanel") == null);

		// (30, 435) is the exit, which leads back to the precinct search scene.
		Game.click(30, 435);
		Game.screen(LSearchScene.class);
		assertEquals("precinct", LGameState.getGameState().getCurrentArgs()[0]);
	}

	@Test
	void onlySubmittedRowsAreListedNewestFirstAndAPendingRowCannotBeChosen() throws Exception
	{
		fresh("EVT_hint_expert");
		// Request #2 has an _S event but no _D event, so it shows as pending; its time of 4000
		// puts it first.
		submitted("EVT_CMG_JF_S_#1", "EVT_CMG_JF_D_#1", "EVT_CMG_JF_S_#2");
		LGameState.openExpertInterview(new String[] { "surveillance", "noMovie" });
		LExpertInterview ex = fidgeting();
		assertEquals(List.of("Mark Greenfield (2)   (pending)", "Mark Greenfield (1) "), rows(ex));

		choose(ex, "Mark Greenfield (2)   (pending)");
		// A pending row leaves nothing selected and opens no report.
		assertEquals(-1, ex.interviewPanel.selectedItemIndex);
		assertNull(Game.field(ex, "reportPanel"));
		choose(ex, "Mark Greenfield (1) ");
		assertTrue(((String)Game.field(report(ex), "soundPath")).endsWith("surveillance/items/audio/CMG_JF.ogg"));
		// The viewed event keeps the request's #1 suffix.
		assertTrue(Game.event("EVT_CMG_JF_V_#1"));
	}

	@Test
	void specialRowsRunTheLogicClassNamedByTheirEvent() throws Exception
	{
		fresh("EVT_hint_expert");
		// The unnumbered request, #1 and #2 are each submitted and done, and each resolves to a
		// different special outcome.
		submitted("EVT_CSK_JF_S", "EVT_CSK_JF_D", "EVT_CSK_JF_S_#1", "EVT_CSK_JF_D_#1", "EVT_CSK_JF_S_#2", "EVT_CSK_JF_D_#2");
		LGameState.openExpertInterview(new String[] { "surveillance", "noMovie" });
		LExpertInterview ex = fidgeting();

		choose(ex, "Svetlana Kusarova (1) ");
		LEIReportPanel report = report(ex);
		assertTrue(((String)Game.field(report, "soundPath")).endsWith("CSKa_345JF.ogg"), "#1: Logic_CSKa_JF");
		assertTrue(Game.event("EVT_CSKa_JF_V"), "its case-file event, viewed");
		choose(ex, "Svetlana Kusarova");
		// Choosing another row while a report is open switches it; pendingAudio is read once
		// switchPending is cleared.
		Game.until(() -> !(Boolean)Game.field(report, "switchPending"));
		assertTrue(((String)Game.field(report, "pendingAudio")).endsWith("645_01JF.ogg"), "the first request: Logic_CSKc_JF");
		choose(ex, "Svetlana Kusarova (2) ");
		Game.screen(LAudioPuzzle.class);

		// A second fresh start in the same test clears the surveillance events before the crime
		// lab case.
		fresh("EVT_hint_expert", "EVT_EFM01_EH_S", "EVT_EFM01_EH_D");
		LGameState.openExpertInterview(new String[] { "crimelab", "noMovie" });
		LExpertInterview lab = fidgeting();
		choose(lab, "Fibers");
		assertTrue(((String)Game.field(report(lab), "soundPath")).endsWith("crimelab/items/audio/EFM01b_628EH.ogg"));
		assertTrue(Game.event("EVT_EFM01_EH_before"), "Logic_EFM01_EH");
	}

	@Test
	void aReportWithoutAGraphicIsAddedAnywhereAndStillCloses() throws Exception
	{
		// The psychiatrist report has no graphic, so a click at any point, here (250, 250),
		// accepts it.
		fresh("EVT_hint_expert", "EVT_CSK_GH_S", "EVT_CSK_GH_D");
		LGameState.openExpertInterview(new String[] { "psychiatrist", "noMovie" });
		LExpertInterview ex = fidgeting();
		choose(ex, "Svetlana Kusarova");
		report(ex);
		Game.click(250, 250);
		assertTrue(Game.event("EVT_CSK_GH_A"));
		Game.until(() -> Game.field(ex, "reportPanel") == null);
	}

	@Test
	void anExpertsResultMessageComesAgainAfterNewGame() throws Exception
	{
		// A message added before New Game must not stop the same message from being added in the
		// new game.
		fresh();
		LPhoneMessageHandler phone = LPhoneMessageHandler.get();
		phone.addExpertMessage(phone.EXPERT_RESEARCH);
		LStoreManager.getStoreManager().doNew();
		assertEquals(0, phone.messageCount());
		phone.addExpertMessage(phone.EXPERT_RESEARCH);
		assertEquals(1, phone.messageCount(), "the records result of the new game gives its message");
	}
}
