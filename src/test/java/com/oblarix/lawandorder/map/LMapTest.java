/*
 * Drives the full city map through the Game test harness, one parameter row per location. Each row
 * clicks that location's cell and waits until the expected screen is shown or
 * LGameState.currentArgs names the destination. During the wait it keeps any LPlacard that came
 * up, then checks the placard's location text against LTextCache, or checks that no placard
 * appeared. Rows share the one started game and its static state, so openMap and the null
 * currentArgs reset each row before the click, and the row ends only once the clock thread sleeps
 * again.
 */
package com.oblarix.lawandorder.map;

import static com.oblarix.lawandorder.gameengine.LTestingComponentTest.shown;
import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.api.renderapi.LTextSprite;
import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.placard.LPlacard;
import com.oblarix.lawandorder.util.LTextCache;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Behind the demo limit: the full city map LMap, opened as LGameState.openMap would open it in the full
 * game. Each location of data/map/map.layout runs its Map_* module: the placard once, then its scene or
 * interview (the opener records it before building it).
 */
class LMapTest
{
	@BeforeAll
	static void boot() throws Exception
	{
		// Started once for every row, so events and static state added by one row are still there
		// in the next.
		Game.start();
		LEventManager.get().addEvent("EVT_hint_map");	// the first visit's hint popup was read
	}

	/**
	 * Clears the display group and canvas before installing a new LMap, so nothing from the
	 * previous row's destination is left on screen; the result is whatever Game.screen returns for
	 * LMap.class.
	 */
	static LMap openMap()
	{
		LMainWindow.getMainWindow().clearDisplayGroup();
		LMainWindow.getMainWindow().getCanvas().clearAll();
		LMap map = new LMap();
		LMainWindow.getMainWindow().setDisplayGroup(map);
		return Game.screen(LMap.class);
	}

	/**
	 * Columns are the grid index, the location name used as the test name, the placard key part
	 * ('' means no placard may appear), and the destination: a screen name when it starts with L,
	 * otherwise the expected first entry of currentArgs.
	 */
	@ParameterizedTest(name = "{1}")
	@CsvSource({
		"0, CrimeScene, '', crime_scene", "1, Precinct, Precinct, precinct", "2, MedicalExaminer, MEOffice, medical_examiner",
		"3, CrimeLab, crimelab, crimelab", "4, DAOffice, DAOffice, ADA", "5, Psychiatrist, psychiatrist, psychiatrist",
		"6, VictimsResidence, vicsapt, LElenaDoorPuzzle", "7, NicoleBeaumont, '', scene302", "8, PatrickMcEnroe, PatrickMcEnroe, scene304",
		"9, RodrigoSilva, RodrigoSilva, scene306", "10, SophieMarguilies, '', scene309", "11, FrankMorelli, FrankMorelli, scene319",
		"12, SvetlanaKusarova, SvetlanaKusarova, scene317", "13, KusarovaResidence, '', svetlana_kusarova", "14, JimmyRusso, JimmyRusso, scene315",
		"15, RussoResidence, '', jimmy_russo_dark", "16, ClaireThomas, ClaireThomas, scene334", "17, MarkGreenfield, MarkGreenfield, scene321",
		"18, GreenfieldOffice, GreenfieldOffice, mark_office", "19, GreenfieldResidence, '', mark_apartment", "20, EastsideClinic, '', clinic",
		"21, EleanorSullivan, '', scene346", "22, DmitriPetrov, OdessaGiftshop, gift_shop", "23, EmpireStorage, EmpireStorage, ivana_storage",
		"24, IvanaKirenikov, IvanaKirenikov, scene406", "25, YuriZaliski, YuriZaliski, scene342", "26, KayaTalib, KayaTalib, scene335",
		"27, OmarTalib, OmarTalib, scene340", "28, GusOlsen, GusOlsen, scene432", "29, HenryHaskins, HenryHaskins, scene434",
		"30, CarService, CarService, scene371" })
	void locationRunsItsModuleAndPlacard(int pos, String location, String placard, String goesTo) throws Exception
	{
		openMap();
		// Without this reset, args left by the previous row's destination could satisfy the wait
		// before the click has any effect.
		LGameState.currentArgs = null;
		AtomicReference<LPlacard> shownPlacard = new AtomicReference<>();
		// Cells are 125 px wide and 60 px tall, six to a row, from (20, 30); the +50 and +15 aim
		// inside the cell. For pos 7: column 7 % 6 = 1 and row 7 / 6 = 1, so the click lands at
		// (195, 105).
		Game.click(20 + 125 * (pos % 6) + 50, 30 + 60 * (pos / 6) + 15);
		Game.until(() -> {
			// The placard is checked inside the polling condition, because afterwards the screen
			// is the destination; the AtomicReference lets the lambda store what it saw.
			if (Game.screen() instanceof LPlacard)
				shownPlacard.set((LPlacard)Game.screen());
			// Only LElenaDoorPuzzle starts with L among the rows, so that row waits for a shown
			// screen by name; every other row waits on currentArgs[0], such as crime_scene.
			return goesTo.startsWith("L") ? shown(goesTo) : LGameState.currentArgs != null && goesTo.equals(LGameState.currentArgs[0]);
		});
		// An empty CSV cell ('') arrives as an empty string, which here means the placard must
		// never have been seen.
		if (placard.isEmpty())
			assertNull(shownPlacard.get());
		else
		{
			assertNotNull(shownPlacard.get(), "no placard");
			// locationSprite is private to LPlacard, so it is read by reflection.
			Field text = LPlacard.class.getDeclaredField("locationSprite");
			text.setAccessible(true);
			// The key comes from the lowercased placard column: MEOffice gives
			// placard.meoffice.location, and the sprite must show that text upper-cased.
			String key = "placard." + placard.toLowerCase() + ".location";
			assertEquals(LTextCache.getString(key).toUpperCase(), ((LTextSprite)text.get(shownPlacard.get())).getText());
			// The equality alone would also pass if both sides showed the same missing-message
			// text, so this requires the key itself to resolve.
			assertFalse(LTextCache.getString(key).startsWith("message missing"), key);
		}
		// the placard's sound opens the destination on the clock thread: let that call return before the next
		// map opens (the clock sleeps between its rounds)
		Thread clock = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("LClock")).findFirst().get();
		Game.until(() -> clock.getState() == Thread.State.TIMED_WAITING);
	}
}
