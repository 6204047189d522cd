/*
 * Holds a game date and time built by LClock.getDateTime, with month as a 0-based index. It
 * formats the date using localized month names that the constructor reloads from LTextCache into
 * the static MONTH table. getDayOfWeekFormat also reads LClock.DAY_OF_WEEK, which LClock.init
 * fills.
 */
package com.oblarix.lawandorder.gameengine;

import com.oblarix.lawandorder.util.LTextCache;

public class LDateTime{

  private int year;
  private int month;
  private int day;
  private int hour;
  private int minute;

  protected LDateTime(int year,int month,int day,int hour,int minute){
    init();

    this.year = year;
    this.month = month;
    this.day = day;

    this.hour = hour;
    this.minute = minute;
  }

  public int getYear(){ return year; }
  public int getMonth(){ return month; }
  public int getDay(){ return day; }
  public int getHour(){ return hour; }
  public int getMinute(){ return minute; }

  private static void init(){
    MONTH = new String[12];

    MONTH[0] = LTextCache.getString("month_january");
    MONTH[1] = LTextCache.getString("month_february");
    MONTH[2] = LTextCache.getString("month_march");
    MONTH[3] = LTextCache.getString("month_april");
    MONTH[4] = LTextCache.getString("month_may");
    MONTH[5] = LTextCache.getString("month_june");
    MONTH[6] = LTextCache.getString("month_july");
    MONTH[7] = LTextCache.getString("month_august");
    MONTH[8] = LTextCache.getString("month_september");
    MONTH[9] = LTextCache.getString("month_oktober");
    MONTH[10] = LTextCache.getString("month_november");
    MONTH[11] = LTextCache.getString("month_december");
  }

  public String toString(){
    //march 27, 8:01 PM

    int displayHour = getHour();
    // Converts to a 12-hour clock, mapping 0 to 12 and 13–23 to 1–11; hour 20, minute 1 gives
    // "8:01 PM".
    if(displayHour == 0){
      displayHour = 12;
    }
    else if(displayHour > 12){
      displayHour -= 12;
    }

    String min  = Integer.toString(getMinute());
    if(min.length() < 2){
      min = "0"+min;
    }

    String time = displayHour+":"+min;

    String ampm;
    if(getHour() < 12){
      ampm = "AM";
    }
    else{
      ampm = "PM";
    }

    time = time + " " + ampm;

    return MONTH[getMonth()]+" "+getDay()+", "+time;

  }

  /**
   * Get the day of the week representation
   *@return String - "Thursday, August 19"
   */
  public String getDayOfWeekFormat(){
    // The weekday comes from (2 + day) mod 7 and does not use the month, so day 19 gives 21 % 7 =
    // 0, which is DAY_OF_WEEK[0].
    String day = LClock.DAY_OF_WEEK[(int)((LClock.START_DAY_OF_WEEK + getDay()) % LClock.DAY_OF_WEEK.length)];

    return day+", "+MONTH[getMonth()]+" "+getDay();
  }

  public static String[] MONTH;

}//end class
