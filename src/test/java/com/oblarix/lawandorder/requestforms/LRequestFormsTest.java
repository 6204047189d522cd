/*
 * Drives the precinct request-forms folder with clicks and briefcase drags and checks what each
 * form records. That covers expert requests whose results arrive after game time, refusals of
 * wrong drops, warrants whose outcome movie depends on the suspect and evidence, and save/load of
 * the form state. The static helpers also serve LRequestFormsADATest. Events go to the event
 * manager started once in boot, and the two warrant-outcome tests clear their warrant state first.
 * (40, 440) steps back: from a form to the folder, and from the folder to a search scene.
 */
package com.oblarix.lawandorder.requestforms;

import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LMouseProxy;
import com.oblarix.api.renderapi.LPopupDialog;
import com.oblarix.api.renderapi.LTextSprite;
import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.gameengine.LClock;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.gameengine.LStoreHandler;
import com.oblarix.lawandorder.gameengine.LTestingComponent;
import com.oblarix.lawandorder.inventory.LInventory;
import com.oblarix.lawandorder.inventory.LItem;
import com.oblarix.lawandorder.phone.LPhoneMessage;
import com.oblarix.lawandorder.phone.LPhoneMessageHandler;
import com.oblarix.lawandorder.searchscene.LSearchScene;

import stubs.D3DCanvasStub;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The precinct request-forms folder: expert requests, warrants, their rules, and the saved form state. */
class LRequestFormsTest
{
	@BeforeAll
	static void boot() throws Exception
	{
		Game.start();
		// The _A events are for the six items that the key-F test expects in the briefcase and
		// that the form tests drop.
		for (String e : new String[] { "EVT_hint_searchscene", "EVT_hint_precinct", "EVT_hint_forms", "EVT_hint_searchwarrant", "EVT_hint_arrestwarrant",
				"EVT_ELR01_A", "EVT_ELR03_A", "EVT_ELR04_A", "EVT_ELR06_A", "EVT_CCT_A", "EVT_CGO_A" })
			LEventManager.get().addEvent(e);
	}

	// ---- helpers: the folder as the hotspot opens it, clicks, and a drag from the briefcase ----

	static LRequestForms open()
	{
		LGameState.openRequestForms();
		return Game.screen(LRequestForms.class);
	}

	/** A press away from the form, what the briefcase does when an item is dragged out of it, and the release over (x, y). */
	static void drop(LFormsBase forms, String id, int x, int y)
	{
		// The press starts at (790, 5), away from every form. Three frames run after the press and
		// again after the release so that each one is seen, and the nav bar's dragged item is set
		// between them, as the briefcase does.
		Game.moveTo(790, 5);
		D3DCanvasStub.mouseButton(true, true);
		Game.frames(3);
		forms.navBar.setDraggedItem(LInventory.get().getItem(id));
		LMouseProxy.get().setDragging(0, 0, 0);
		Game.moveTo(x, y);
		D3DCanvasStub.mouseButton(true, false);
		Game.frames(3);
	}

	static List<String> texts(LDisplayGroup group)
	{
		List<String> all = new ArrayList<>();
		try
		{
			Field f = LDisplayGroup.class.getDeclaredField("memberChildren");
			f.setAccessible(true);
			// The Vector is copied before the walk, so the loop iterates a snapshot; nested groups
			// are searched depth first in child order.
			for (Object child : new ArrayList<Object>((Vector)f.get(group)))
			{
				if (child instanceof LTextSprite)
					all.add(((LTextSprite)child).getText());
				else if (child instanceof LDisplayGroup)
					all.addAll(texts((LDisplayGroup)child));
			}
		}
		catch (ReflectiveOperationException e)
		{
			// A reflection failure becomes an AssertionError, so callers need no checked
			// exception.
			throw new AssertionError(e);
		}
		return all;
	}

	static String row(LDisplayGroup group, String start)
	{
		// Gives null when no text starts with start, which a caller polling a row must allow for.
		return texts(group).stream().filter(t -> t.startsWith(start)).findFirst().orElse(null);
	}

	/** Waits for a popup, checks its text, and clicks its button. */
	static void closePopup(String text)
	{
		LPopupDialog popup = Game.screen(LPopupDialog.class);
		// The failure message lists every text found in the popup.
		assertTrue(texts(popup).contains(text), "popup says " + text + " " + texts(popup));
		// (400, 340) is where these tests click the popup's button.
		Game.click(400, 340);
		Game.until(() -> !(Game.screen() instanceof LPopupDialog));
	}

	static List<String> messages()
	{
		List<String> sounds = new ArrayList<>();
		// Drains the queue until getNextMessage gives null; calling it first in a test discards
		// earlier messages, so later checks see only new ones.
		for (LPhoneMessage m; (m = LPhoneMessageHandler.get().getNextMessage()) != null; )
			sounds.add(m.soundPath);
		return sounds;
	}

	/** Runs a movie screen to its end (space skips it) and returns the screen that follows. */
	static LDisplayGroup afterMovie(Class<?> logic)
	{
		// The first screen whose class is nested in another class is taken as the movie, and its
		// enclosing class must be logic.
		Game.until(() -> Game.screen() != null && Game.screen().getClass().getEnclosingClass() != null);
		LDisplayGroup cut = Game.screen();
		assertSame(logic, cut.getClass().getEnclosingClass(), "outcome class");
		// Then waits for any screen that is different from the movie and not null.
		Game.until(() -> Game.screen() != cut && Game.screen() != null);
		return Game.screen();
	}

	static boolean has(String event)
	{
		return LEventManager.get().exists(event);
	}

	// ---- jobs ----

	@Test
	void keyFOpensFolderWithSixItemsAndFirstVisitHint()
	{
		// The names are removed in lower case; after the key, the test still expects the
		// first-visit popup and all six items in the briefcase.
		for (String e : new String[] { "evt_hint_forms", "evt_elr01_a", "evt_cct_a", "evt_elr03_a", "evt_elr04_a", "evt_cgo_a", "evt_elr06_a" })
			LEventManager.get().getEventSet().remove(e);
		LMainWindow.getMainWindow().setDisplayGroup(new LTestingComponent());
		// 33 is the scan code for F in D3DCanvasStub's key table.
		Game.key(33);
		closePopup("Drag items from your briefcase onto a form.");
		assertInstanceOf(LRequestForms.class, Game.screen());
		List<String> items = new ArrayList<>();
		for (String type : new String[] { LItem.TYPE_EVIDENCE, LItem.TYPE_WITNESS })
			for (Object item : LInventory.get().getInventory(type))
				items.add(((LItem)item).getID());
		assertTrue(items.containsAll(List.of("ELR01", "CCT", "ELR03", "ELR04", "CGO", "ELR06")), "six items in the briefcase: " + items);
		Game.click(40, 440);
		Game.screen(LSearchScene.class);
	}

	@Test
	void dueSearchWarrantHintPlaysOnFirstRender()
	{
		// These three events are what the next check expects to leave Hintpending_SvetlanaSearch
		// set.
		for (String e : new String[] { "EVT_CTY_A", "EVT_CSKa_JF_A", "EVT_EJA05_TJ_A" })
			LEventManager.get().addEvent(e);
		assertTrue(has("Hintpending_SvetlanaSearch"));
		LClock.getClock().advanceGameTime(236);
		// 236 minutes stay short of the 240 named in the message, so the hint is not yet due when
		// the folder opens.
		assertFalse(LFormsHintHandler.get().hasHint(), "not due before 240 game minutes");
		LRequestForms forms = open();
		Game.until(() -> has("Hintplayed_SvetlanaSearch"));
		Game.until(() -> Game.field(forms, "soundPlayer") != null);	// the hint's player is made after its event
	}

	/**
	 * Each row gives the folder click that opens the form, the item, its drop box, Submit, the
	 * event prefix, the count suffix n, the status-row name and the phone-sound prefix. For CCT:
	 * (218, 199) opens surveillance, CCT drops at (280, 145), and Submit at (345, 124) records
	 * EVT_CCT_JF_S_#1. Thirty game minutes later EVT_CCT_JF_D_#1 appears, along with a message
	 * starting 642_, and the row Claire Thomas (1) turns complete.
	 */
	@ParameterizedTest
	@CsvSource({
		"210,105, ELR01, 290,130, 370,110, EVT_ELR01_EH_, '', Access card, 625_",
		"185,155, ELR03, 300,135, 370,110, EVT_ELR03_TJ_, '', Evidence ELR03, 634_",
		"218,199, CCT,   280,145, 345,124, EVT_CCT_JF_,   _#1, Claire Thomas (1), 642_",
		"187,246, CGO,   270,80,  255,144, EVT_CGO_GH_,   '', Gus Olsen, 648_" })
	void expertRequestResultArrivesAfterGameTime(int bx, int by, String item, int dx, int dy, int sx, int sy,
			String event, String n, String name, String sound)
	{
		messages();
		LRequestForms forms = open();
		Game.click(bx, by);
		drop(forms, item, dx, dy);
		Game.click(sx, sy);
		Game.until(() -> has(event + "S" + n));
		// The status row reads (pending) as soon as the S event exists.
		assertTrue(row(forms, name).contains("(pending)"));

		// Advancing 29 minutes and then 1 puts the result at exactly 30, and not a minute earlier.
		LClock.getClock().advanceGameTime(29);
		assertFalse(has(event + "D" + n), "no result before 30 game minutes");
		LClock.getClock().advanceGameTime(1);
		assertTrue(has(event + "D" + n));
		assertTrue(messages().stream().anyMatch(s -> s.startsWith(sound)), "the expert's phone message");

		Game.click(40, 440);
		Game.click(bx, by);
		// After reopening, the row is polled until it reads (complete), allowing for null while it
		// is missing.
		Game.until(() -> row(forms, name) != null && row(forms, name).contains("(complete)"));
	}

	@Test
	void dropRulesRefuseWrongItemsAndRepeats()
	{
		LRequestForms forms = open();
		Game.click(210, 105);
		drop(forms, "CCT", 290, 130);
		closePopup("The lab cannot test that.");
		// A refused drop leaves the box empty, and Submit with an empty box must not throw.
		assertNull(((LItemDropBox)Game.field(Game.field(forms, "labTestForm"), "dropBox")).getItem());
		assertDoesNotThrow(() -> ((LLabTestForm)Game.field(forms, "labTestForm")).buttonClicked("submit"), "empty Submit");
		drop(forms, "ELR06", 290, 130);
		Game.click(370, 110);
		Game.until(() -> has("EVT_ELR06_EH_S"));
		// Submitting the same item a second time is refused with a popup.
		drop(forms, "ELR06", 290, 130);
		Game.click(370, 110);
		closePopup("That item was already submitted.");

		Game.click(40, 440);
		Game.click(218, 199);
		drop(forms, "ELR04", 280, 145);
		closePopup("Only people can be put under surveillance.");
		assertDoesNotThrow(() -> ((LSurveillanceForm)Game.field(forms, "surveillanceForm")).buttonClicked("submit"), "empty Submit");
		drop(forms, "CGO", 280, 145);
		Game.click(345, 124);
		closePopup("Surveillance refused.");
		// A refused surveillance records no S event for the next count.
		assertFalse(has("EVT_CGO_JF_S_#1"));

		Game.click(40, 440);
		Game.click(187, 246);
		drop(forms, "ELR04", 270, 80);
		closePopup("Only people can be evaluated.");
		assertDoesNotThrow(() -> ((LPsychEvalForm)Game.field(forms, "psychEvalForm")).buttonClicked("submit"), "empty Submit");

		Game.click(40, 440);
		Game.click(562, 95);
		drop(forms, "ELR04", 270, 140);
		closePopup("Only a person can be the suspect.");
		// (265, 180) submits the warrant; with no suspect it only raises a popup.
		Game.click(265, 180);
		closePopup("Choose a suspect.");
	}

	/** CPH.sw is "ELR01;ELR03|ELR04;", CSK.sw "ELR06;EVT_343_12PL;"; CCT has no file. */
	@Test
	void searchWarrantRequirementsChooseTheOutcomeClass()
	{
		LEventManager.get().addEvent("EVT_CPH_A");
		LEventManager.get().addEvent("EVT_CSK_A");
		// Both the item list and the suspect are reset, since warrant state carries over between
		// opens of the folder.
		LSearchWarrantState.get().clear();
		LSearchWarrantState.get().setSuspect("");

		LRequestForms forms = open();
		Game.click(562, 95);
		drop(forms, "CCT", 270, 140);
		Game.click(40, 440);
		Game.click(562, 95);
		// The result text is a single space until a warrant has been submitted.
		assertEquals(" ", ((LTextSprite)Game.field(Game.field(forms, "searchWarrantForm"), "correctItemText")).getText(), "nothing submitted yet");
		Game.click(265, 180);
		// CCT has no requirement file, so the request is denied.
		assertInstanceOf(LSearchScene.class, afterMovie(Logic_Denied_SW.class));

		forms = open();
		Game.click(562, 95);
		assertTrue(texts(forms).contains("0 items were correct."));
		drop(forms, "CPH", 270, 140);
		drop(forms, "ELR01", 277, 292);
		Game.click(265, 180);
		afterMovie(Logic_Denied_SW.class);
		forms = open();
		Game.click(562, 95);
		// ';' ends a group and '|' separates alternatives. ELR01 meets the first group of
		// ELR01;ELR03|ELR04;, but the second group has neither ELR03 nor ELR04, so the result is 1
		// of 2.
		assertTrue(texts(forms).contains("1 of 2 items were correct."), "an alternative missing");

		drop(forms, "CSK", 270, 140);
		drop(forms, "ELR06", 369, 292);
		Game.click(265, 180);
		afterMovie(Logic_Denied_SW.class);
		// ELR06 meets CSK's first group, but EVT_343_12PL does not exist, so the second group
		// fails.
		assertFalse(has("EVT_SK_SearchApproval"), "a required event missing");

		forms = open();
		Game.click(562, 95);
		drop(forms, "CPH", 270, 140);
		// ELR04 now meets CPH's second group; the first is met only because ELR01 from the earlier
		// attempt is still in evidence box 0, as the state test shows it stays.
		drop(forms, "ELR04", 462, 292);
		Game.click(265, 180);
		afterMovie(Logic_CPH_SW.class);
		assertTrue(has("EVT_JR_SearchApproval"));
		assertTrue(has("Hintplayed_HamlinSearch"), "the Hamlin hint is spent");

		forms = open();
		Game.click(562, 95);
		// Once EVT_JR_SearchApproval is set, a second request is refused.
		Game.click(265, 180);
		closePopup("A warrant was already granted.");
	}

	@Test
	void arrestWarrantChoosesOutcomeClassByName()
	{
		LEventManager.get().addEvent("EVT_CMG_A");
		LArrestWarrantState.get().clear();
		LArrestWarrantState.get().setSuspect("");

		LRequestForms forms = open();
		Game.click(556, 143);
		drop(forms, "CCT", 270, 140);
		Game.click(265, 180);
		// CCT as suspect gives the generic denial class.
		afterMovie(Logic_Denied_AW.class);

		forms = open();
		Game.click(556, 143);
		drop(forms, "CMG", 270, 140);
		Game.click(265, 180);
		// CMG with nothing else dropped picks CMG's own denial class.
		afterMovie(Logic_DeniedCMG_AW.class);

		forms = open();
		Game.click(556, 143);
		drop(forms, "ELR01", 277, 292);
		Game.click(265, 180);
		// Only evidence is dropped here; CMG stays the suspect from the previous attempt, and the
		// request is granted.
		afterMovie(Logic_CMG_AW.class);
		assertTrue(has("EVT_MG_ArrestApproval"));
	}

	@Test
	void warrantStateSurvivesBackAndTheNavBar()
	{
		LEventManager.get().addEvent("EVT_CPH_A");
		LRequestForms forms = open();
		Game.click(562, 95);
		Game.click(265, 208);
		drop(forms, "CPH", 270, 140);
		drop(forms, "ELR03", 277, 292);
		Game.click(40, 440);
		// Leaves through the nav bar's log button instead of Back.
		forms.navbarButtonPressed("log");
		Game.until(() -> !(Game.screen() instanceof LRequestForms));

		forms = open();
		Game.click(562, 95);
		LSearchWarrantForm form = (LSearchWarrantForm)Game.field(forms, "searchWarrantForm");
		assertEquals("CPH", ((LItemDropBox)Game.field(form, "witnessBox")).getItem().getID());
		// When reopened, the form shows the suspect and evidence box 0 as they were left.
		assertEquals("ELR03", ((LItemDropBox[])Game.field(form, "evidenceBoxes"))[0].getItem().getID());
	}

	@Test
	void specialResultsFollowTheirEvents()
	{
		LEventManager.get().addEvent("EVT_CPH_A");
		LEventManager.get().addEvent("EVT_CSK_A");
		// CSK's first surveillance is already requested and done, so the new request is counted
		// #2.
		LEventManager.get().addEvent("EVT_CSK_JF_S_#1");
		LEventManager.get().addEvent("EVT_CSK_JF_D_#1");
		LEventManager.get().addEvent("EVT_CSKa_JF_V");
		LEventManager.get().addEvent("EVT_430_ALL");
		messages();
		LRequestForms forms = open();
		Game.click(218, 199);
		drop(forms, "CSK", 280, 145);
		Game.click(345, 124);
		Game.until(() -> has("EVT_CSK_JF_S_#2"));
		Game.click(40, 440);
		Game.click(185, 155);
		drop(forms, "CPH", 300, 135);
		Game.click(370, 110);
		Game.until(() -> has("EVT_CPH_TJ_S"));
		Game.click(40, 440);
		Game.click(187, 246);
		drop(forms, "CPH", 270, 80);
		Game.click(255, 144);
		Game.until(() -> has("EVT_CPH_GH_S"));

		// One 30-minute advance completes every request made above except the research on CPH.
		LClock.getClock().advanceGameTime(30);
		assertTrue(has("EVT_CSK_JF_D_#2"));
		assertTrue(has("EVT_CSKb_JF_D_#2"), "the CSKb result on the normal path");
		assertTrue(has("EVT_CPH_GH_D"));
		assertTrue(messages().contains("648_08GH.ogg"), "the fixed psych message");
		assertFalse(has("EVT_CPH_TJ_D"), "Hamlin research waits for its special case");
		LClock.getClock().advanceGameTime(90);
		assertTrue(messages().contains("634_04TJ.ogg"));
		LEventManager.get().addEvent("EVT_Hamlin_Research");
		// The research result appears only once EVT_Hamlin_Research is added, even though its
		// phone message is already there 120 minutes in.
		assertTrue(has("EVT_CPH_TJ_D"));
	}

	@Test
	void storeHandlersRoundTripTheFormState() throws Exception
	{
		String[] boxes = new String[21];
		Arrays.fill(boxes, "null");
		boxes[0] = "CCT";
		// Each form state gets its own copy of the 21-entry array, which holds the string null
		// everywhere except CCT in box 0.
		LSubpoenaFormState.get().setWitnesses(boxes.clone());
		LRebuttalFormState.get().setEvidence(boxes.clone());
		LRequestStatusState.get().setSubmitted("EH", new Vector<>(List.of("ELR01")));
		LSearchWarrantState.get().setSuspect("CPH");
		LSearchWarrantState.get().addItem("ELR01");
		LArrestWarrantState.get().setSuspect("CMG");
		LArrestWarrantState.get().setCorrectItems(1);
		// Every handler gets non-default values above first; otherwise the check that a new game
		// clears would fail.
		for (LStoreHandler h : List.of(new LRequestStatusStoreHandler(), LSearchWarrantState.get(),
				LArrestWarrantState.get(), LSubpoenaFormState.get(), LRebuttalFormState.get()))
		{
			ByteArrayOutputStream saved = new ByteArrayOutputStream(), fresh = new ByteArrayOutputStream(),
					loaded = new ByteArrayOutputStream();
			// The sequence is save, reset, save, load the first save, save again; the reset bytes
			// must differ from the first save and the reloaded bytes must equal it.
			h.doSave(saved);
			h.doNew();
			h.doSave(fresh);
			h.doLoad(new ByteArrayInputStream(saved.toByteArray()));
			h.doSave(loaded);
			assertFalse(Arrays.equals(saved.toByteArray(), fresh.toByteArray()), h + " new game clears");
			assertArrayEquals(saved.toByteArray(), loaded.toByteArray(), h + " load restores");
		}
	}
}
