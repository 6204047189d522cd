package com.oblarix.lawandorder.puzzle;

import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.api.renderapi.LSprite;
import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.modules.Map_VictimsResidence;
import com.oblarix.lawandorder.modules.SearchScene_Mark_Fireplace;
import com.oblarix.lawandorder.modules.SearchScene_MarkOffice_Desk;
import com.oblarix.lawandorder.modules.SearchScene_RussoDark_Flashlight;
import com.oblarix.lawandorder.puzzle.desk.LDeskPuzzle;
import com.oblarix.lawandorder.puzzle.elena_door.LElenaDoorPuzzle;
import com.oblarix.lawandorder.puzzle.fireplace.LFireplacePuzzle;
import com.oblarix.lawandorder.puzzle.flashlight.LFlashlightPuzzle;

import org.junit.jupiter.api.Test;

/** The puzzles solved by dragging an item out of the briefcase, each opened by its module. */
class LDropPuzzlesTest
{
	/** Starts the game with only these items (ids) in the briefcase among this class's. */
	private static void seed(String... ids) throws Exception
	{
		Game.start();
		Play.forget("evt_desk", "evt_mirror", "evt_poker", "evt_fireplace", "evt_flashlight", "evt_door", "evt_hint_elenadoor",
			"evt_ema04", "evt_esh04", "evt_ema01", "evt_eja01", "evt_ejd01", "evt_elr04");
		for (String id : ids)
			LEventManager.get().addEvent("EVT_" + id + "_A");
	}

	@Test
	void deskTakesEMA04AndOpensOntoTheOfficeDesk() throws Exception
	{
		seed("EMA04");
		new SearchScene_MarkOffice_Desk().execute(null);
		Game.screen(LDeskPuzzle.class);
		Play.dropItem("EMA04", 400, 250);
		assertTrue(Game.event("EVT_desk_puzzlesolved"));
		assertFalse(Play.inBriefcase("EMA04"));
		Play.inScene("mark_office");	// after Desk_Opening.bik
	}

	@Test
	void fireplaceTakesTheMirrorThenThePoker() throws Exception
	{
		seed("ESH04", "EMA01");
		new SearchScene_Mark_Fireplace().execute(null);
		Game.screen(LFireplacePuzzle.class);
		Play.dropItem("EMA01", 400, 250);	// the poker first does nothing
		assertFalse(Game.event("EVT_poker_puzzlesolved"));
		Play.dropItem("ESH04", 400, 250);
		assertTrue(Game.event("EVT_mirror_puzzlesolved"));
		Play.dropItem("EMA01", 400, 250);
		assertTrue(Game.event("EVT_poker_puzzlesolved"));
		Play.inScene("mark_apartment");	// after EMA14c and Fireplace.bik
	}

	@Test
	void flashlightTakesTheBatteryAndGoesIntoTheBriefcase() throws Exception
	{
		seed("EJA01");
		new SearchScene_RussoDark_Flashlight().execute(null);
		Game.screen(LFlashlightPuzzle.class);
		Play.dropItem("EJA01", 500, 250);
		assertTrue(Game.event("EVT_flashlight_batterydropped"));
		Game.click(500, 250);
		assertTrue(Game.event("EVT_flashlight_puzzlesolved"));
		assertTrue(Play.inBriefcase("EJD01"));
		LGameState.openPuzzle_Flashlight();	// as a resume from the phone, map, log or menu does
		assertFalse(((LSprite)Game.field(Game.screen(LFlashlightPuzzle.class), "itemSprite")).isVisible(), "it cannot be taken twice");
		Game.click(60, 450);	// exit, into the lit room
		Play.inScene("jimmy_russo");
	}

	@Test
	void elenasDoorTakesELR04AfterTheHint() throws Exception
	{
		seed("ELR04");
		LEventManager.get().addEvent("Placard_VicsResidence");	// a later visit: the placard was seen
		new Map_VictimsResidence().execute(null);
		LElenaDoorPuzzle door = Game.screen(LElenaDoorPuzzle.class);
		Game.until(() -> Game.field(door, "hintPopup") != null);
		Game.click(Game.field(Game.field(door, "hintPopup"), "okButton"));
		Play.dropItem("ELR04", 400, 250);
		assertTrue(Game.event("EVT_door_puzzlesolved"));
		Play.inScene("elena");	// after Door.bik
	}
}
