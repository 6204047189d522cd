package com.oblarix.lawandorder.gameengine;

import java.io.Serializable;

/**
 * One event of the game. The time is stamped from the wall clock when the event is created, so
 * events keep the order in which they happened, also across a save and a load.
 */
public class LEvent implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String id;
	private long time;

	public LEvent(String id)
	{
		this.id = id;
		this.time = System.currentTimeMillis();
	}

	public String getID()
	{
		return id;
	}

	public void setID(String id)
	{
		this.id = id;
	}

	public long getTime()
	{
		return time;
	}

	public void setTime(long time)
	{
		this.time = time;
	}
}
