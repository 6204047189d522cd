/*
 * Listens for game-state changes and, when a movie finishes, opens a game-over panel whose image
 * path includes index; the other callbacks do nothing.
 */
package com.oblarix.lawandorder.gameengine;

public class LGameOverOutOfTime implements LGameStateListener
{
	private int index;

	public LGameOverOutOfTime()
	{
		setup();
	}

	public void toForeground() {}
	public void toBackground() {}

	public void movieFinished()
	{
		try
		{
			LGameState.openGameOverPanel("data1/gameover/Ledger-outoftime"+index+".jpg");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private final void setup()
	{
		String[] imgList = new String[2];
	}
}
