/*
 * Plays the ADA request-forms screen as a player would. Until its gating event exists (EVT_411_ALL
 * for the subpoena, EVT_466_ALL for the rebuttal), Go to trial runs an LSubpoenaForm or
 * LRebuttalForm outcome movie that ends in a search scene. Once the event exists, the form starts
 * the trial day and records an S1 or S3 event for each accepted item. The drop, popup, movie and
 * event helpers come from LRequestFormsTest by static import.
 */
package com.oblarix.lawandorder.requestforms;

import static com.oblarix.lawandorder.requestforms.LRequestFormsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.modules.Trial_StartDay1;
import com.oblarix.lawandorder.modules.Trial_StartDay3;
import com.oblarix.lawandorder.searchscene.LSearchScene;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The ADA folder: subpoena and rebuttal with their trial gates (the expert forms are the precinct folder's). */
class LRequestFormsADATest
{
	@BeforeAll
	static void boot() throws Exception
	{
		Game.start();
		// The _A events are for the four items the tests below drop: ELR01, ELR04, CCT and CMG.
		for (String e : new String[] { "EVT_hint_searchscene", "EVT_hint_subpoena", "EVT_ELR01_A", "EVT_ELR04_A", "EVT_CCT_A", "EVT_CMG_A" })
			LEventManager.get().addEvent(e);
	}

	static LRequestFormsADA open()
	{
		LGameState.openRequestFormsADA();
		return Game.screen(LRequestFormsADA.class);
	}

	/** Witness panel box 0 takes drops at (95, 245), evidence panel box 0 at (480, 140), Go to trial is at (300, 110). */
	@Test
	void subpoenaNeedsEvent411ThenSubpoenasEveryFilledBoxAndOpensTrial()
	{
		LRequestFormsADA forms = open();
		// (600, 200) is the click that the last check of this test expects to open the subpoena
		// form.
		Game.click(600, 200);
		Game.click(300, 110);
		assertInstanceOf(LSearchScene.class, afterMovie(LSubpoenaForm.class), "not ready: back to ADA");

		LEventManager.get().addEvent("EVT_411_ALL");
		forms = open();
		Game.click(600, 200);
		drop(forms, "CMG", 95, 245);
		// CMG is refused with a popup, so witness box 0 is still free for CCT two drops later.
		closePopup("Not admissible.");
		drop(forms, "ELR04", 188, 245);
		drop(forms, "CCT", 95, 245);
		drop(forms, "ELR01", 480, 140);
		Game.click(300, 110);
		Game.until(() -> has("EVT_412_ALL"));
		assertInstanceOf(Trial_StartDay1.class, Game.screen());
		assertTrue(has("EVT_S1_CCT"));
		assertTrue(has("EVT_S1_ELR01"));
		assertFalse(has("EVT_S1_CMG"), "inadmissible witness removed");
		// ELR04 was dropped in the witness panel at (188, 245), yet it gets no EVT_S1_ event.
		assertFalse(has("EVT_S1_ELR04"), "evidence is not a witness");

		forms = open();
		Game.click(600, 200);
		assertNull(Game.field(forms, "subpoenaForm"), "no subpoena once the trial has begun");
	}

	@Test
	void rebuttalOpensAfterEvent439AndNeedsEvent466()
	{
		LRequestFormsADA forms = open();
		// (590, 240) opens the rebuttal form only once EVT_439_ALL exists; before that it raises a
		// popup and leaves rebuttalForm null.
		Game.click(590, 240);
		closePopup("Not available yet.");
		assertNull(Game.field(forms, "rebuttalForm"));

		LEventManager.get().addEvent("EVT_439_ALL");
		Game.click(590, 240);
		Game.click(300, 110);
		assertInstanceOf(LSearchScene.class, afterMovie(LRebuttalForm.class), "not ready: back to ADA");

		LEventManager.get().addEvent("EVT_466_ALL");
		forms = open();
		Game.click(590, 240);
		drop(forms, "ELR04", 480, 140);
		Game.click(300, 110);
		Game.until(() -> has("EVT_467_ALL"));
		assertInstanceOf(Trial_StartDay3.class, Game.screen());
		assertTrue(has("EVT_S3_ELR04"));
	}
}
