package com.oblarix.lawandorder.gameengine;

import com.oblarix.lawandorder.util.LTextCache;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

/**
 * This is the game clock.  It feeds the other forms time so they can animate.
 */
public class LClock implements Runnable{
//------------------------------------------------------------------------------------
// Constants
//------------------------------------------------------------------------------------
  /** One hour in game time */
  public static final long HOUR = 60;
  /** One day in the game time */
  public static final long DAY = HOUR * 8;
  /** One year in game time */
  public static final long YEAR = (DAY * 365);
  /** The number of days in each month */
  private static final long[] MONTH = {31,28,31,30,31,30,31,31,30,31,30,31};

  /** Offset into the start month, in game time */
  private static final long START_DAY = 15 * DAY;
  /**
   * Game time counts minutes, with an 8-hour day (480) and a 365-day year (175200). The start year
   * is whole years of those units.
   */
  private static final long START_YEAR = 2004;
  /**
   * Month values index MONTH from 0, so 8 is the ninth entry.
   */
  private static final int START_MONTH = 8;

  /** Offset into the first trial month, in game time */
  private static final long TRIAL_DAY1 = 13 * DAY;
  private static final int TRIAL_MONTH_START = 8;
  /** Offset into the second trial month, in game time */
  private static final long TRIAL_DAY2 = 3 * DAY;
  private static final int TRIAL2_MONTH_START = 9;

  /** Offset into the third trial month, in game time */
  private static final long TRIAL_DAY3 = 8 * DAY;
  private static final int TRIAL3_MONTH_START = 9;

  /**
   * Play time from the start: 7 * 480 = 3360 game minutes.
   */
  private static final long TOTAL_TIME = 7 * DAY;
  /** The amount of time alloted during a trial day */
  private static final long TOTAL_TIME_TRIALDAY = 2 * DAY;

  /** Efficiency level. */
  public static final float EFFICIENCY = .1f;

  /** day names of week */
  public static String[] DAY_OF_WEEK=null;

  /** offset added to the day of the month to pick the day of week */
  public static final long START_DAY_OF_WEEK = 2;

//------------------------------------------------------------------------------------
// Static Variables
//------------------------------------------------------------------------------------
  // Singleton Implementation
  private static LClock clock = new LClock();

//------------------------------------------------------------------------------------
// Instance Variables
//------------------------------------------------------------------------------------
  // the timeline
  private long gameStartTime;
  private long gameTime;
  private long endGame;

  /** The thread running the clock loop. */
  private Thread thread;

  // counters
  private int fps;
  private long frameDelay;
  private long elapsedTime;
  private long time;

  private Vector listeners;
  /**
   * Kept equal to listeners.size(); action loops by this count.
   */
  private int listenerCount;

  private int counter;

  /** Whether the game has run out of time **/
  private boolean ranOutOfTime;

  /**
   * Sorted by trigger time through LDelayedEventTrigger.compareTo, so first() is always the
   * earliest.
   */
  private SortedSet triggerSet;
//------------------------------------------------------------------------------------
// Constructors
//------------------------------------------------------------------------------------
  private LClock(){
     // The singleton is built when the class loads and init reads LTextCache, so the text cache
     // must be ready by then.
     init();
     ranOutOfTime = false;
     triggerSet = new TreeSet();

     reset();

     setFPS(30);
     // The clock thread starts as soon as the class loads.
     start();

  }

//------------------------------------------------------------------------------------
// Instance Methods
//------------------------------------------------------------------------------------
  /**
   * Scrolls the clock
   */
  private void action(){
    try{
      for(counter=0;counter<listenerCount;counter++){
        ((LTimeListener)listeners.get(counter)).loopAction();
      }
    }catch(ArrayIndexOutOfBoundsException e){
      ;//they tried to unregister during a loop event. Shouldn't happen, but if it does
       // these object are gonna have to wait till the next cycle to be deleted.
       // Since it is also not time critical that they be, and quite possible harmless
       // for the time being it will be safe to just ignore it.
    }catch(Exception e){
      System.out.println("ERROR: LClock.action(): ");
      e.printStackTrace();
    }
  }

  public synchronized void addEventTrigger(LDelayedEventTrigger trigger)
  {
    triggerSet.add(trigger);
  }

  protected void addTriggers(Set triggers)
  {
    LDelayedEventTrigger trigger;
    Iterator iter = triggers.iterator();
    while(iter.hasNext())
    {
      trigger = (LDelayedEventTrigger)iter.next();
      addEventTrigger(trigger);
    }
  }


  /**
   * The value is added as raw game units, and any trigger it passes runs at once.
   */
  public synchronized void advanceGameTime(int minutes)
  {
    gameTime += minutes;
    checkExpiredTriggers();
  }

  public synchronized void checkExpiredTriggers()
  {
    checkExpiredTriggers(false);
  }

  /**
   * Runs due triggers earliest first and stops at the first one still in the future. force runs
   * all of them. Triggers run while holding the clock lock.
   */
  public synchronized void checkExpiredTriggers(boolean force)
  {
    LDelayedEventTrigger trigger;
    while(triggerSet.size() > 0)
    {
      trigger = (LDelayedEventTrigger)triggerSet.first();

      if(force || trigger.getTriggerTime() <= getGameTime())
      {
        try
        {
          trigger.execute();
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }

        // Removed even when execute threw, so a failing trigger never blocks the ones behind it.
        triggerSet.remove(trigger);
      }
      else return;
    }
  }

  public synchronized boolean checkOutOfTimeGameOver()
  {
  	return false;
  }

  public static LClock getClock(){ return clock; }

  /**
   * Returns the current time in the current game
   *
   *@return LDateTime
   **/
  public LDateTime getDateTime(){
    // Example: after reset gameTime is 2004*175200 + 243*480 + 15*480. That gives year 2004, month
    // 8, day 16, 0:00.
    long time = gameTime;

    int year = (int)(time / YEAR);

    time = time - (year*YEAR);

    int month = 0;
    // Stops at the first month whose subtraction leaves nothing positive. That month is current,
    // and its length is added back below.
    for(; ( (time -= (MONTH[month]*DAY)) > 0 ); month++)
    ;
    time = time + (MONTH[month]*DAY);

    int day = (int)(time / DAY);
    time = time - (day*DAY);

    day++; //offset for 0 indexed days in case calendar ever needs implemented

    int hour = (int)(time / HOUR);
    time = time - (hour*HOUR);

    return new LDateTime(year,month,day,hour,(int)time);
  }

  /**
  * Returns a String of what day of the week the current time is
  *
  *@return String
  **/
  public String getDayOfWeek(){
    return getDateTime().getDayOfWeekFormat().toUpperCase().trim();

  }

  public long getEndGame(){
    return endGame;
  }

  public synchronized long getGameStartTime(){
    return gameStartTime;
  }

  public synchronized long getGameTime(){
    return gameTime;
  }

  /**
   * Wall-clock milliseconds since gameStartTime, not game time.
   */
  public long getGameTimeMillis(){
    return System.currentTimeMillis() - gameStartTime;
  }

  /**
   * Game time at the start of a 0-indexed month of START_YEAR. For example, getMonth(1) =
   * 2004*175200 + 31*480.
   */
  public static long getMonth(int month){
    long time = 0;
    for(int i=0;i<month;i++){
      time += MONTH[i]*DAY;
    }

    return START_YEAR*YEAR + time;
  }

  /**
   * Never negative, even past endGame.
   */
  public synchronized long getTimeRemaining(){
    long left = endGame - gameTime;
    if (left < 0) return 0;
    return left;
  }

  protected Set getTriggerSet()
  {
     return Collections.unmodifiableSet(triggerSet);
  }

  /**
     Initialize static information for the clock object.
  */
  public static void init()
  {
     System.out.println("LClock.init()");

     // Index 0 is Thursday. LDateTime picks (START_DAY_OF_WEEK + day) % 7.
     DAY_OF_WEEK = new String[7];
     DAY_OF_WEEK[0] = LTextCache.getString("day_thursday");
     DAY_OF_WEEK[1] = LTextCache.getString("day_friday");
     DAY_OF_WEEK[2] = LTextCache.getString("day_saturday");
     DAY_OF_WEEK[3] = LTextCache.getString("day_sunday");
     DAY_OF_WEEK[4] = LTextCache.getString("day_monday");
     DAY_OF_WEEK[5] = LTextCache.getString("day_tuesday");
     DAY_OF_WEEK[6] = LTextCache.getString("day_wednesday");

  }

  public synchronized void register(LTimeListener listener){
    // Removing first keeps a listener from being held twice.
    unregister(listener);

    listeners.add(listener);
    listenerCount++;

  }

  /**
   * Drops all listeners and pending triggers without running them. The clock thread keeps running.
   */
  public void reset()
  {
    gameTime = getMonth(START_MONTH) + START_DAY;
    endGame = gameTime + TOTAL_TIME;
    gameStartTime = System.currentTimeMillis();

    ranOutOfTime = false;

    listeners = new Vector();
    listenerCount = 0;

    triggerSet.clear();
  }

  public void resetTrialDay1(){
    // Pending triggers all run before the jump so none are lost, then listeners and triggers are
    // dropped. The day lasts 2 * 480 game minutes.
    checkExpiredTriggers(true);

    gameTime = getMonth(TRIAL_MONTH_START) + TRIAL_DAY1;
    endGame = gameTime + TOTAL_TIME_TRIALDAY;
    listeners = new Vector();
    listenerCount = 0;

    triggerSet.clear();

    ranOutOfTime = false;

    LEventManager.get().addEvent("evt_trialDay1");

  }

 public void resetTrialDay2(){
   checkExpiredTriggers(true);
   gameTime = getMonth(TRIAL2_MONTH_START) + TRIAL_DAY2;
   endGame = gameTime + TOTAL_TIME_TRIALDAY;
   listeners = new Vector();
   listenerCount = 0;

   triggerSet.clear();

    ranOutOfTime = false;
    LEventManager.get().addEvent("evt_trialDay2");
  }

  public void resetTrialDay3(){
   checkExpiredTriggers(true);
   gameTime = getMonth(TRIAL3_MONTH_START) + TRIAL_DAY3;
   endGame = gameTime + TOTAL_TIME_TRIALDAY;
   listeners = new Vector();
   listenerCount = 0;

   triggerSet.clear();

   ranOutOfTime = false;
   LEventManager.get().addEvent("evt_trialDay3");
  }

  public void run() {
    // stop() nulls thread, and the loop ends at its next check.
    while (thread != null) {
      // notify the listeners
      action();

      // allow for other threads to run
      elapsedTime = System.currentTimeMillis() - time;

      try{
        //the sleep time always comes out to 25 milliseconds here
        thread.sleep(Math.max(25,Math.min(0,frameDelay-elapsedTime)));
      }catch(Exception e){;}

      // Taken after the sleep, so the next elapsedTime measures only the listener pass.
      time = System.currentTimeMillis();
    }
  }

  public void setEndGame(long time){
    endGame = time;
  }

  public void setFPS(int fps){
    this.fps = fps;
    // Milliseconds per frame. 30 fps gives 33.
    frameDelay = (long)(1000.0/fps);
  }

  public synchronized void setGameStartTime(long gameStartTime){
    this.gameStartTime = gameStartTime;
  }

  public synchronized void setGameTime(long time){
    gameTime = time;
  }

  public void showListeners(){
    try{
      System.out.println("\nclock listeners: \n");
      for(int i=0;i<listeners.size();i++){
        System.out.println(((LTimeListener)listeners.get(i)).toString());
      }
      System.out.println("\n");

    }catch(ArrayIndexOutOfBoundsException e){;}
  }

  public void start(){
       // Only one clock thread at a time; start after stop makes a new one.
       if (thread == null) {
      thread = new Thread(this);
        thread.setPriority(8);
      thread.start();

      thread.setName("LClock");
    }
  }

  public void stop(){
    thread = null;
  }

  public synchronized void unregister(LTimeListener listener){
    if(listeners.remove(listener)){
      --listenerCount;
    }
  }

}
