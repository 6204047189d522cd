/*
 * Marks the caselog.txt entries' events as happened, except those already present and one held
 * back. It then opens the log from a search scene's navbar and checks the entries, their order,
 * the paging arrows and the exit. Times are set by hand so the expected order does not depend on
 * how fast the events were added.
 */
package com.oblarix.lawandorder.caselog;

import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.api.renderapi.LDisplayObject;
import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.gameengine.LEvent;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.searchscene.LSearchScene;
import com.oblarix.lawandorder.util.LFileReader;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** The case log from a scene's navbar: entries of events that happened, in time order, paged, and exit back. */
class LCaseLogTest
{
	@Test
	void logListsHappenedEventsInTimeOrderOnPagesAndExitsToTheScene() throws Exception
	{
		Game.start();
		LEventManager.get().addEvent("EVT_hint_searchscene");
		LGameState.openSearchScene(new String[] { "crime_scene" });
		LSearchScene scene = Game.screen(LSearchScene.class);
		// the entries' events happen, later in the file meaning earlier in time, except one
		StringTokenizer tok = new StringTokenizer(LFileReader.getData("data/gameengine/caselog/caselog.txt"), ";");
		List<String> expected = new ArrayList<>();
		String skipped = null;
		// Counting down from 100 s ahead gives each later token an earlier time: the first added
		// entry gets now+100000, the next now+99999. So all of them sort after the events already
		// present.
		long time = System.currentTimeMillis() + 100000;
		while (tok.hasMoreTokens())
		{
			String[] entry = tok.nextToken().split("=");
			// Events already present are left alone so their own times cannot disturb the expected
			// order.
			if (LEventManager.get().exists(entry[0]))
				continue;
			// The first absent entry is held back, to prove that an event that never happened gets
			// no entry.
			if (skipped == null)
			{
				skipped = entry[0] + "=" + entry[1];
				continue;
			}
			LEvent e = new LEvent(entry[0]);
			e.setTime(time--);
			LEventManager.get().addEvent(e);
			// Inserting at the front reverses the file order, which matches the earliest-first
			// times given above.
			expected.add(0, entry[1]);
		}
		assertFalse(LEventManager.get().exists(skipped.split("=")[0]));

		scene.getNavBar().fireMenuSelection("log");
		LCaseLog log = Game.screen(LCaseLog.class);
		Vector entries = (Vector)Game.field(log, "entries");
		// Only the tail is compared, since entries of earlier events come first.
		assertEquals(expected, entries.subList(entries.size() - expected.size(), entries.size()));
		assertFalse(entries.contains(skipped.split("=")[1]));

		// opens on the last page; the arrows page back and forth
		Vector panels = (Vector)Game.field(log, "panels");
		assertTrue(panels.size() > 1);
		int last = panels.size() - 1;
		assertTrue(((LDisplayObject)panels.get(last)).isVisible());
		assertFalse(((LDisplayObject)Game.field(log, "rightButton")).isVisible());
		// Clicking (35,40) must show the previous page, and (775,40) the next one again.
		Game.click(35, 40);
		assertTrue(((LDisplayObject)panels.get(last - 1)).isVisible());
		assertFalse(((LDisplayObject)panels.get(last)).isVisible());
		Game.click(775, 40);
		assertTrue(((LDisplayObject)panels.get(last)).isVisible());

		Game.click(60, 450);
		Game.screen(LSearchScene.class);
	}
}
