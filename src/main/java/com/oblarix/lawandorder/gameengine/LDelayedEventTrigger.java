/*
 * Base for timed events that LClock keeps in a sorted set and executes once their trigger time
 * passes. Triggers order by trigger time, with ties broken by a sequence number assigned on first
 * comparison, so two triggers with equal times stay distinct in the set.
 */
package com.oblarix.lawandorder.gameengine;

import java.io.Serializable;

public abstract class LDelayedEventTrigger
  implements Comparable, Serializable
{
  public final int compareTo(Object obj)
  {
    if(obj == this) return 0;

    LDelayedEventTrigger ref = (LDelayedEventTrigger)obj;
    if(getTriggerTime() < ref.getTriggerTime()) return -1;
    if(getTriggerTime() > ref.getTriggerTime()) return 1;

    return order() < ref.order() ? -1 : 1;
  }

  private long order()
  {
    synchronized(LDelayedEventTrigger.class)
    {
      if(order == 0) order = ++nextOrder;
      return order;
    }
  }

  public abstract void execute() throws Exception;

  public long getTriggerTime()
  {
    return triggerTime;
  }

  public void setTriggerTime(long triggerTime)
  {
    this.triggerTime = triggerTime;
  }

  private long triggerTime = 0;

  /**
   * Transient, so a trigger restored from a save gets a fresh number the first time it is
   * compared.
   */
  private transient long order;

  private static long nextOrder;
}
