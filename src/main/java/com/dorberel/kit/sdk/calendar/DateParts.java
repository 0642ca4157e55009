package com.dorberel.kit.sdk.calendar;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Extracts date parts for year, month, date.
 *
 * DateParts is thread safe.
 */
public class DateParts {
  private final TimeZone timeZone;

  /**
   * Construct a DateParts to extract year, month and date from Date
   *
   * @param timeZone to use as a reference when extracting year, month and date.
   */
  public DateParts(TimeZone timeZone) {
    this.timeZone = timeZone;
  }

  /**
   * Each call builds its own Calendar, so calls share no mutable state; the instance holds only
   * the time zone.
   */
  final public long getDayOfMonth(Date date) {
    Calendar cal = Calendar.getInstance(timeZone);
    cal.setTime(date);
    return cal.get(Calendar.DAY_OF_MONTH);
  }

  /**
   * Returns 1 to 12, so January yields 1 rather than Calendar's 0.
   */
  final public long getMonth(Date date) {
    Calendar cal = Calendar.getInstance(timeZone);
    cal.setTime(date);
    // Calendar MONTH range is from 0 to 11 based on java doc
    return cal.get(Calendar.MONTH) + 1;
  }

  final public long getYear(Date date) {
    Calendar cal = Calendar.getInstance(timeZone);
    cal.setTime(date);
    return cal.get(Calendar.YEAR);
  }

}
