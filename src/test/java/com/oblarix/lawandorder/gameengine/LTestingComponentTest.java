package com.oblarix.lawandorder.gameengine;

import static org.junit.jupiter.api.Assertions.*;

import com.oblarix.lawandorder.Game;
import com.oblarix.lawandorder.credits.LCreditsPlayer;

import org.junit.jupiter.api.Test;

/** The "testing" start argument opens LTestingComponent instead of the intro, and its keys work. */
class LTestingComponentTest
{
	@Test
	void testingStartOpensTestingScreen() throws Exception
	{
		Game.start();
		assertInstanceOf(LTestingComponent.class, Game.screen());
		Game.key(46);	// C
		Game.screen(LCreditsPlayer.class);
	}
}
