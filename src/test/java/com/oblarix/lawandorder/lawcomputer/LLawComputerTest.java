package com.oblarix.lawandorder.lawcomputer;

import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.api.renderapi.LDisplayGroup;
import com.oblarix.api.renderapi.LDisplayObject;
import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.gameengine.LEventManager;
import com.oblarix.lawandorder.gameengine.LGameState;
import com.oblarix.lawandorder.searchscene.LSearchScene;
import com.oblarix.lawandorder.searchscene.LSearchSceneState;
import com.oblarix.lawandorder.util.LPoint;

import java.util.Vector;

import org.junit.jupiter.api.Test;

import stubs.D3DCanvasStub;

/** The law computer from its hotspot in ADA: menu, nine topics, the A-Z terms, the scroll bar, and Exit. */
class LLawComputerTest
{
	/** The text of the page's first block. */
	static String firstBlock(LLawComputer lc) throws Exception
	{
		Vector blocks = (Vector)Game.field(Game.field(lc, "lawPage"), "memberChildren");
		return (String)Game.field(blocks.get(0), "text");
	}

	static String exitId(LLawComputer lc) throws Exception
	{
		return ((LDisplayObject)Game.field(lc, "exitButton")).getID();
	}

	@Test
	void menuTopicsTermsScrollAndExit() throws Exception
	{
		Game.start();
		LEventManager.get().addEvent("EVT_hint_searchscene");
		LSearchSceneState.deleteData("ADA");
		LGameState.openSearchScene(new String[] { "ADA" });
		Game.screen(LSearchScene.class).getPanel3D().getScene().rotateNode(new LPoint(90, 0));	// face the computer
		Game.click(400, 250);
		LLawComputer lc = Game.screen(LLawComputer.class);
		assertEquals("exit", exitId(lc));

		int[][] topics = { { 223, 157 }, { 223, 200 }, { 223, 227 }, { 223, 256 }, { 223, 284 }, { 223, 313 }, { 533, 163 }, { 533, 189 }, { 533, 217 } };
		String[] titles = { "QUESTIONING", "THE EXCLUSIONARY", "THE HEARSAY", "MIRANDA", "THE COURT", "PRIVILEGED", "PROBABLE", "SEARCHES", "TRIAL" };
		for (int i = 0; i < topics.length; i++)
		{
			Game.click(topics[i][0], topics[i][1]);
			assertEquals("back", exitId(lc));
			assertTrue(firstBlock(lc).startsWith(titles[i]), firstBlock(lc));
			Game.click(60, 450);	// back to the menu
			assertEquals("exit", exitId(lc));
		}

		// the questioning page is longer than the frame: resting on the down arrow and dragging the
		// slider move it
		Game.click(223, 157);
		LDisplayGroup page = (LDisplayGroup)Game.field(lc, "lawPage");
		Game.moveTo(714, 421);
		Game.until(() -> page.getPosition().getY() < 131 - 50);
		int sliderY = ((LDisplayObject)Game.field(Game.field(lc, "scrollBar"), "sliderButton")).getPosition().getY();
		Game.moveTo(714, sliderY + 15);
		D3DCanvasStub.mouseButton(true, true);
		Game.frames(3);
		Game.moveTo(714, 100);
		D3DCanvasStub.mouseButton(true, false);
		Game.frames(3);
		assertEquals(131, page.getPosition().getY());
		Game.click(60, 450);

		// legal terms: one page a letter
		Game.click(533, 247);
		for (int i = 0; i < 26; i++)
		{
			Game.click(127 + 22 * i, 464);
			assertEquals((char)('A' + i), firstBlock(lc).charAt(0), exitId(lc));
		}
		Game.click(60, 450);

		Game.click(60, 450);	// Exit
		Game.screen(LSearchScene.class);
		assertEquals("ADA", LGameState.currentArgs[0]);
	}
}


