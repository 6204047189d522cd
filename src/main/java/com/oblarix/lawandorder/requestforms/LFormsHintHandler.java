/*
 * Schedules spoken hints for three search warrants. eventAction marks a hint pending and records
 * the game time once all of its prerequisite events exist. hasHint and getHint then report a hint
 * when it is pending, its approval event is absent, it has not been played and enough game time
 * has passed since it became pending. getHint also records the hint as played and returns its
 * audio path, so each hint is returned at most once.
 */
package com.oblarix.lawandorder.requestforms;

import com.oblarix.lawandorder.gameengine.LClock;
import com.oblarix.lawandorder.gameengine.LEventListener;
import com.oblarix.lawandorder.gameengine.LEventManager;

public class LFormsHintHandler implements LEventListener
{
	/**
	 * Game time at which each hint became pending, indexed 0 Hamlin, 1 Svetlana, 2 Greenfield;
	 * each stays 0 until then, but the pending-event test guards every use.
	 */
	private long hintTimes[];
	
	private String prereqHamlinSearch[];
	private String prereqSvetlanaSearch[];
	private String prereqGreenfieldSearch[];
	
	private static LFormsHintHandler sHintHandler = new LFormsHintHandler();
	
	public LFormsHintHandler()
	{
		hintTimes = new long[3];
		prereqHamlinSearch = new String[] { "EVT_CPH_TJ_A","EVT_ELR01_EH_A" };
		prereqSvetlanaSearch = new String[] { "EVT_CTY_A","EVT_CSKa_JF_A","EVT_EJA05_TJ_A" };
		prereqGreenfieldSearch = new String[] { "EVT_CMG_TJ_A","EVT_ESH02_A","EVT_CSK_A","EVT_ESH01_A","EVT_CRS_A","EVT_359_15PL" };
	}
	
	public static LFormsHintHandler get()
	{
		return sHintHandler;
	}
	
	/**
	 * Returns the first due hint in fixed order, or "" when none is due. Like hasHint, it requires
	 * the matching approval event to be absent.
	 */
	public String getHint()
	{
		//Hamlin search warrant hint
		if(LEventManager.get().exists("Hintpending_HamlinSearch") &&
				!LEventManager.get().exists("EVT_JR_SearchApproval") &&
				!LEventManager.get().exists("Hintplayed_HamlinSearch") &&
				(LClock.getClock().getGameTime() - hintTimes[0]) > 300)
		{
			// Marking the hint as played is what stops both methods from reporting it again; for
			// example, if it became pending at time 1000, it is returned once, when game time
			// first exceeds 1300.
			LEventManager.get().addEvent("Hintplayed_HamlinSearch");
			return "data/audio/622_19LB.ogg";
		}
		
		//Svetlana search warrant hint
		if(LEventManager.get().exists("Hintpending_SvetlanaSearch") &&
				!LEventManager.get().exists("EVT_SK_SearchApproval") &&
				!LEventManager.get().exists("Hintplayed_SvetlanaSearch") &&
				(LClock.getClock().getGameTime() - hintTimes[1]) > 240)
		{
			LEventManager.get().addEvent("Hintplayed_SvetlanaSearch");
			return "data/audio/622_18LB.ogg";
		}
		
		//Greenfield warrant hint
		if(LEventManager.get().exists("Hintpending_GreenfieldSearch") &&
					!LEventManager.get().exists("EVT_MG_SearchApproval") &&
					!LEventManager.get().exists("Hintplayed_GreenfieldSearch") &&
					(LClock.getClock().getGameTime() - hintTimes[2]) > 300)
		{
			LEventManager.get().addEvent("Hintplayed_GreenfieldSearch");
			return "data/audio/622_20LB.ogg";
		}
		
		return "";
	}
	
	/**
	 * Applies the same tests in the same order as getHint but marks nothing as played.
	 */
	public boolean hasHint()
	{
		//a hint is pending, its approval has not been granted, it has not been played yet and enough game time has passed
		if(LEventManager.get().exists("Hintpending_HamlinSearch") &&
				!LEventManager.get().exists("EVT_JR_SearchApproval") &&
				!LEventManager.get().exists("Hintplayed_HamlinSearch") &&
				(LClock.getClock().getGameTime() - hintTimes[0]) > 300)
			return true;
		
		//Svetlana search warrant hint
		if(LEventManager.get().exists("Hintpending_SvetlanaSearch") &&
				!LEventManager.get().exists("EVT_SK_SearchApproval") &&
				!LEventManager.get().exists("Hintplayed_SvetlanaSearch") &&
				(LClock.getClock().getGameTime() - hintTimes[1]) > 240)
			return true;
		
		//Greenfield warrant hint
		if(LEventManager.get().exists("Hintpending_GreenfieldSearch") &&
					!LEventManager.get().exists("EVT_MG_SearchApproval") &&
					!LEventManager.get().exists("Hintplayed_GreenfieldSearch") &&
					(LClock.getClock().getGameTime() - hintTimes[2]) > 300)
			return true;
		
		
		return false;
	}

	/**
	 * The event ID is ignored: each call rechecks all three prerequisite lists, and the pending
	 * check keeps a start time from being reset once recorded.
	 */
	public void eventAction(String theEventID)
	{
		// if a hint is not already pending
		if( !LEventManager.get().exists("Hintpending_HamlinSearch") &&
			 LEventManager.get().existsAnd(prereqHamlinSearch) )
		{
			LEventManager.get().addEvent("Hintpending_HamlinSearch");
			// Start time for the delay; for example, becoming pending at 500 makes the Hamlin hint
			// due once game time exceeds 800.
			hintTimes[0] = LClock.getClock().getGameTime();
		}
		
		if( !LEventManager.get().exists("Hintpending_SvetlanaSearch") &&
			 LEventManager.get().existsAnd(prereqSvetlanaSearch) )
		{
			LEventManager.get().addEvent("Hintpending_SvetlanaSearch");
			hintTimes[1] = LClock.getClock().getGameTime();
		}
		
		if( !LEventManager.get().exists("Hintpending_GreenfieldSearch") &&
				 LEventManager.get().existsAnd(prereqGreenfieldSearch) )
		{
			LEventManager.get().addEvent("Hintpending_GreenfieldSearch");
			hintTimes[2] = LClock.getClock().getGameTime();
		}
	}
}
