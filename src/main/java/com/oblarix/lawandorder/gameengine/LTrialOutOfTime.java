/*
 * Implements LGameStateListener with empty setup and callbacks, so every notification it receives
 * does nothing.
 */
package com.oblarix.lawandorder.gameengine;

public class LTrialOutOfTime implements LGameStateListener
{
	private int index;

	public LTrialOutOfTime()
	{
		setup();
	}

	private final void setup()
	{
	}

	public void movieFinished()
	{
	}

	public void toBackground()
	{
	}

	public void toForeground()
	{
	}
}
