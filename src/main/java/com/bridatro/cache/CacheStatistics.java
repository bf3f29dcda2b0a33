package com.bridatro.cache;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * Retains Statistics about a Cache (currently with limited information).<p>
 *
 * Some of the more focussed methods of this class might be removed.
 */
public class CacheStatistics implements Serializable {

  /**
   * Instances are Serializable and can be sent whole, for example as an MBean operation result.
   */
  private static final long serialVersionUID = 1L;

  // Options controlling the statistics we generate
  public static final int STATISTICS_ACCURACY_BEST_EFFORT    = 0;
  public static final int STATISTICS_ACCURACY_GUARANTEED     = 1;
  public static final int STATISTICS_ACCURACY_NONE           = 2;

  // Final int values used to index standard events.
  // This is public so that outside classes can include them in the event array.
  public static final int HIT_EVENT     = 0;
  public static final int MISS_EVENT    = 1;
  /**
   * MIN_EVENTS has the same value as STORE_EVENT: hits and misses must always be present, and
   * later events are optional.
   */
  public static final int MIN_EVENTS    = 2;
  public static final int STORE_EVENT   = 2;
  public static final int DELETE_EVENT  = 3;
  public static final int EXPIRE_EVENT  = 4;
  public static final int IDLE_EVENT    = 5;
  public static final int FRESHEN_EVENT = 6;
  public static final int INVALIDATE_EVENT  = 7;
  /**
   * EVENT_DESCRIPTION holds two reserved rows beyond MAX_EVENTS, so CSV output always has ten
   * event columns. In format(), an event array longer than eight would index a null description.
   */
  public static final int MAX_EVENTS    = 8;

  // Each set of strings is singular, plural, CSV column name, CSV rate name
  private static final String[][] EVENT_DESCRIPTION = {
    { " hit",        " hits",       "cacheHits,",       "hitsPerSecond,"       },
    { " miss",       " misses",     "cacheMisses,",     "missesPerSecond,"     },
    { " store",      " stores",     "cacheStores,",     "storesPerSecond,"     },
    { " delete",     " deletes",    "cacheDeletes,",    "deletesPerSecond,"    },
    { " expiry",     " expiries",   "cacheExpiries,",   "expiriesPerSecond,"   },
    { " timeout",    " timeouts",   "cacheTimeouts,",   "timeoutsPerSecond,"   },
    { " freshen",    " freshens",   "cacheFreshens,",   "freshensPerSecond,"   },
    { " invalidate", " invalidates","cacheInvalidates,","invalidatesPerSecond,"},
    { null,          null,          "reserved1,",       "reserved1,"           },
    { null,          null,          "reserved2,",       "reserved2,"           },
    };

  // Various Static Formatters. They are not thread-safe, so each use formats with a clone.
  private static final NumberFormat DECIMAL_FORMAT = new DecimalFormat("#.#");
  /**
   * Both sides are shown with at most one decimal place, for example "1:2.5".
   */
  private static final MessageFormat RATIO_FORMAT = new MessageFormat("{0,number,#.#}:{1,number,#.#}");

  // Would benefit from a redesign!
  private static final MessageFormat[] MESSAGE_FORMAT = {
    // Format[0]
    new MessageFormat(
      "Statistics for {0} cache at {1,time} on {2,date}:\n" +
      "({3,choice,0#all values are approximate|1#exact values at time of execution|2#warning: values may be inaccurate or incomplete})\n\n" +
      "Contains {4,number} entries consisting of:\n"),
    // Format[1]
    new MessageFormat(
      "Statistics for {0} cache at {1,time} on {2,date}:\n" +
      "({3,choice,0#all values are approximate|1#exact values at time of execution|2#WARNING: values may be inaccurate or incomplete})\n\n" +
      "Contains {4,number} entries consisting of:\n" +
      "  {5,number} sub-items (typically {6,number} per entry, plus {7,number} empty)\n"),
    // Format[2]
    new MessageFormat("  {0,number} unused ({1,number,percent}) and {4,number} expired entries ({5,number,percent})\n"),
    // Format[3]
    new MessageFormat("  {0,number} unused entries ({1,number,percent}) comprising of {2,number} sub-items ({3,number,percent})\n" +
                      "  {4,number} expired entries ({5,number,percent}) comprising of {6,number} sub-items ({7,number,percent})\n"),
    // Format[4]
    new MessageFormat("  average age: {0}, typical last use: {1} ago\n" +
                      "{2,number} hits on {3,number} entries (typically {4,number} per entry, {5,number} on average)\n"),
    };

  // Object Variables
  private final String cacheType;
  private final Date startDate;
  private final Date currentDate;
  private final int[] events;
  private final long maxAge;

  private int totalEntries;
  private int totalItems;
  private long totalAge;
  private long totalElapsed;

  private int usedEntries;
  private int usedEntryHits;
  private int usedItems;
  private int expiredEntries;
  private int expiredItems;
  private int emptyEntries;
  private int accuracy = STATISTICS_ACCURACY_BEST_EFFORT;


  // used by deserialisation mechanism (which probably would not be tidied up since
  // the class is not PUBLIC)
  CacheStatistics() {
    // "null" is a literal type name. The events array holds the hits and misses, both zero.
    this("null", new int[MIN_EVENTS], 0, new Date());
  }

  // Just so we have laid out which event is which (probably be tidied up).
  public CacheStatistics(String cacheType, int[] events, long maxAge, Date startDate) throws IllegalArgumentException {
    // The events array is kept by reference, not copied, so later changes to it show up in this
    // object's reports.
    if (events.length < MIN_EVENTS) {
      throw new IllegalArgumentException("invalid event array");
    }

    this.cacheType = cacheType;
    this.events = events;
    this.maxAge = maxAge;
    this.startDate = startDate;
    this.currentDate = new Date();
  }

  public static String formatAge(long age) {
    return appendAge(new StringBuffer(), age).toString();
  }

  public static String formatInfo(Object value) {
    if (value == null) {
      return null;
    }

    StringBuffer buffer = new StringBuffer();
    return (appendInfo(buffer, value))
      ? buffer.toString()
      : value.getClass().getName();
  }

  public final String formatRatio(int events1, int events2) {
    return (events1 != events2)
      ? appendRatio(new StringBuffer(), events1, events2).toString()
      : ((events1 == 0) ? "0:0" : "1:1");
  }


  /**
   * Prints days, hours, minutes and seconds, and each unit appears once any larger unit has
   * appeared. 90061000 ms gives "1d:1h:1m:1s". Milliseconds are shown only when the age is under 2
   * s and no larger unit was printed, so 1234 gives "1.234s". Negative ages print "0s".
   */
  public static StringBuffer appendAge(StringBuffer buffer, long age) {
    if (age < 0) {
      buffer.append("0s");
    } else {
      // Algorithm not quite right yet – currently shows value to three decimal places
      // for seconds but doesn't show fractions of minutes or hours.
      boolean force = false;
      long days = age / 86400000;
      if (days != 0) {
        buffer.append(days).append("d:");
        age -= 86400000 * days;
        force = true;
      }
      long hours = age / 3600000;
      if (hours != 0 || force) {
        buffer.append(hours).append("h:");
        age -= 3600000 * hours;
        force = true;
      }
      long mins = age / 60000;
      if (mins != 0 || force) {
        buffer.append(mins).append("m:");
        age -= 60000 * mins;
        force = true;
      }
      long secs = age / 1000;
      buffer.append(secs);
      if (secs < 2 && age != 0 && !force) {
        buffer.append('.')
          .append((char)('0' + ((age / 100) % 10)))
          .append((char)('0' + ((age / 10) % 10)))
          .append((char)('0' + (age % 10)));
      }
      buffer.append('s');
    }
    return buffer;
  }

  /**
   * Returns false, and appends nothing, for null or for types it cannot describe; formatInfo then
   * falls back to the class name.
   */
  public static boolean appendInfo(StringBuffer buffer, Object object) {
    if (object instanceof CacheInfo) {
      ((CacheInfo)object).appendInfo(buffer);
    } else if (object instanceof Collection) {
      appendCount(buffer, ((Collection)object).size(), " item", " items");
    } else if (object instanceof Map) {
      appendCount(buffer, ((Map)object).size(), " entry", " entries");
    } else if (object != null && object.getClass().isArray()) {
      appendCount(buffer, Array.getLength(object), " element", " elements");
    } else {
      return false;
    }
    return true;
  }

  public static boolean appendCSV(StringBuffer buffer, Object object) {
    if (object instanceof CacheInfo) {
      ((CacheInfo)object).appendCSV(buffer);
    } else if (object instanceof Collection) {
      buffer.append(((Collection)object).size());
    } else if (object instanceof Map) {
      buffer.append(((Map)object).size());
    } else if (object != null && object.getClass().isArray()) {
      buffer.append(Array.getLength(object));
    } else {
      return false;
    }
    return true;
  }

  /**
   * Uses the default locale's grouping only from 1000 upward. The singular suffix is used only for
   * exactly 1, so 0 is plural.
   */
  public static StringBuffer appendCount(StringBuffer buffer, int number, String singularSuffix, String pluralSuffix) {
    // append the number, grouped when large
    if (number >= 1000) {
      NumberFormat.getInstance().format(number, buffer, new FieldPosition(0));
    } else {
      buffer.append(number);
    }
    // appendSuffix
    return buffer.append((number == 1) ? singularSuffix : pluralSuffix);
  }

  /**
   * Scales the smaller side to 1 unless it is zero. For 2 hits and 5 misses the result is "1:2.5";
   * for 0 and 7 it is "0:7".
   */
  public static final StringBuffer appendRatio(StringBuffer buffer, int events1, int events2) {
    float ratio1, ratio2;
    if (events1 <= events2) {
      ratio1 = (events1 == 0) ? 0 : 1;
      ratio2 = (events1 == 0) ? events2 : (float)events2 / events1;
    } else {
      ratio1 = (events2 == 0) ? events1 : (float)events1 / events2;
      ratio2 = (events2 == 0) ? 0 : 1;
    }
    return ((MessageFormat)RATIO_FORMAT.clone()).format(new Object[] {new Float(ratio1), new Float(ratio2)}, buffer, new FieldPosition(0));
  }


  // Interface used to build statistics structure

  public void add(CacheEntry entry) {
    add(entry.getValue(), entry.getHits(), entry.getCreationTime(), entry.getLastAccessTime());
  }

  // this may be more appealing to people who aggregate lists
  public void add(Object value, int hits, long creationTime, long lastAccessTime) {

    // The item count drives the empty, used and expired totals. A CacheInfo may return -1, which
    // lowers the totals instead of counting as empty.
    int itemCount;
    if (value == null) {
      itemCount = 0;
    } else if (value instanceof CacheInfo) {
      itemCount = ((CacheInfo)value).getItemCount();
    } else if (value instanceof Collection) {
      itemCount = ((Collection)value).size();
    } else if (value instanceof Map) {
      itemCount = ((Map)value).size();
    } else if (value.getClass().isArray()) {
      itemCount = Array.getLength(value);
    } else {
      itemCount = 1;
    }

    // we always add to this, creation time, hits & items
    totalEntries ++;
    totalItems += itemCount;
    usedEntryHits += hits;
    if (itemCount == 0) {
      emptyEntries ++;
    }

    long now = currentDate.getTime();

    // Creation times in the future add no age. The expiry test below still uses the raw
    // difference.
    if (now > creationTime) {
      totalAge += (now - creationTime);
    }

    // see if really used
    if (hits != 0) {
      // extra properties that are only updated if entry is used
      usedEntries ++;
      usedItems += itemCount;
      // A last-access time of zero or less means "never accessed" and is left out of the elapsed
      // total.
      if (lastAccessTime > 0 && now > lastAccessTime) {
        totalElapsed += now - lastAccessTime;
      }
    }

    // Expiry is measured against the maxAge given at construction, in the same units as the entry
    // times.
    if (now - creationTime > maxAge) {
      expiredEntries ++;
      expiredItems += itemCount;
    }
  }

  // pass in 'how accurately do you want these statistics?'
  public void setStatisticsAccuracy(int accuracy) {
    this.accuracy = accuracy;
  }

  public int getStatisticsAccuracy() {
    return accuracy;
  }

  public final String getCacheType() {
    return cacheType;
  }


  ////////////////////////////////////////////
  // Deprecated methods (we hope to remove) //
  ////////////////////////////////////////////

  /** Deprecated: should be replaced by getCacheEvents of some sort */
  public final int getCacheHits() {
    return events[HIT_EVENT];
  }

  /** Deprecated: should be replaced by getCacheEvents of some sort */
  public final int getCacheMisses() {
    return events[MISS_EVENT];
  }
  ////////////////////////////////////////////
  /** convenience method - return -1 if not available */
  public final int getCacheEvents(int eventType) {
    // Returns -1 for an event index beyond the array, so optional events can be requested safely.
    return (events == null || events.length <= eventType) ? -1 : events[eventType];
  }

  /** Deprecated: should be replaced by getEventsPerSecond(indexEvent) */
  public final double getCacheHitsPerSecond() {
    return getEventsPerSecond(HIT_EVENT);
  }

  /** Deprecated: should be replaced by getEventsPerSecond(indexEvent) */
  public final double getCacheMissesPerSecond() {
    return getEventsPerSecond(MISS_EVENT);
  }

  /** Uses events[] only - returns -1 data isn't available. */
  public final double getEventsPerSecond(final int eventID) {
    final int events = getCacheEvents(eventID);
    if (events == -1) {
      return -1;
    }
    // The division is done on longs first, so the elapsed time is whole seconds; runs shorter than
    // one second report a rate of 0.
    final double seconds = (currentDate.getTime() - startDate.getTime()) / 1000;
    return (seconds != 0) ? (events / seconds) : 0;
  }

  public final Date getStartDate() {
    return startDate;
  }

  public final Date getEndDate() {
    return currentDate;
  }


  public final int getEntryHits() {
    return usedEntryHits;
  }

  public final int getObjectCount() {
    return totalEntries;
  }

  public final int getItemCount() {
    return totalItems;
  }

  public final int getCacheEntries() {
    return totalEntries;
  }

  public final int getCacheItems() {
    return totalItems;
  }

  public final int getTypicalItemsPerEntry() {
    return (int)divideAndRound(
      totalItems,
      // Empty entries are left out
      totalEntries - emptyEntries,
      0);
  }

  public final int getTypicalHitsPerEntry() {
    return (int)divideAndRound(
      // All empty entries should not affect this since they cannot be hit
      usedEntryHits,
      usedEntries,
      0);
  }

  public final int getAverageHitsPerEntry() {
    return (int)divideAndRound(
      usedEntryHits,
      // All entries
      totalEntries,
      0);
  }

  public final long getAverageAge() {
    return divideAndRound(
      totalAge,
      // All entries
      totalEntries,
      0);
  }

  public final long getAverageLastUse() {
    return divideAndRound(
      totalElapsed,
      // All entries that have been accessed
      usedEntries,
      0);
  }

  public final int getUsedEntries() {
    return usedEntries;
  }

  public final int getUsedItems() {
    return usedItems;
  }

  public final int getExpiredEntries() {
    return expiredEntries;
  }

  public final int getExpiredItems() {
    return expiredItems;
  }

  public final int getEmptyEntries() {
    return emptyEntries;
  }

  /**
   * With nothing counted, everything is reported as unused (1) and nothing as expired (0).
   */
  public final double getProportionUnusedEntries() {
    return (totalEntries != 0) ? ((double)(totalEntries - usedEntries) / totalEntries) : 1;
  }

  public final double getProportionUnusedItems() {
    return (totalItems != 0) ? ((double)(totalItems - usedItems) / totalItems) : 1;
  }

  public final double getProportionExpiredEntries() {
    return (totalEntries != 0) ? ((double) expiredEntries / totalEntries) : 0;
  }

  public final double getProportionExpiredItems() {
    return (totalItems != 0) ? ((double) expiredItems / totalItems) : 0;
  }

  /**
   * Rounds half up; a zero divisor returns defaultValue instead of dividing.
   */
  private long divideAndRound(final double dividend, final long divisor, final long defaultValue) {
    return (divisor != 0)
      ? Math.round(dividend / divisor)
      : defaultValue;
  }


  public String format() {
    StringBuffer buffer = new StringBuffer(600);
    // When every entry holds exactly one item, the sub-item lines are dropped and the shorter
    // formats 0 and 2 are used.
    int detail = (totalEntries == totalItems) ? 0 : 1;

    ((MessageFormat)MESSAGE_FORMAT[detail + 0].clone()).format(new Object[] {
      cacheType,
      currentDate,
      currentDate, // date
      new Integer(accuracy),
      new Integer(totalEntries),
      new Integer(totalItems),
      new Integer(getTypicalItemsPerEntry()),
      new Integer(emptyEntries),
    }, buffer, new FieldPosition(0));

    ((MessageFormat)MESSAGE_FORMAT[detail + 2].clone()).format(new Object[] {
      new Integer(totalEntries - usedEntries),
      new Double(getProportionUnusedEntries()),
      new Integer(totalItems - usedItems),
      new Double(getProportionUnusedItems()),
      new Integer(expiredEntries),
      new Double(getProportionExpiredEntries()),
      new Integer(expiredItems),
      new Double(getProportionExpiredItems()),
    }, buffer, new FieldPosition(0));

    ((MessageFormat)MESSAGE_FORMAT[4].clone()).format(new Object[] {
      formatAge(getAverageAge()),
      formatAge(getAverageLastUse()),
      new Integer(usedEntryHits),
      new Integer(usedEntries),
      new Integer(getTypicalHitsPerEntry()),
      new Integer(getAverageHitsPerEntry()),
    }, buffer, new FieldPosition(0));

    // Find the second-last event that is shown, so the last one can be joined with 'and'
    int lastItem = events.length;
    boolean lastFound = false;

    // After this loop, lastItem is the index of the shown event before the last shown one, or 0.
    // Hits and misses are always shown. Entries before lastItem are joined with ", ", the one at
    // lastItem with " and ", and the last one ends the sentence.
    while (--lastItem > 0) {
      if (!isShown(lastItem)) {
        continue;
      }
      if (lastFound) {
        break;
      }
      lastFound = true;
    }

    for (int i = 0; i < events.length; i++) {
      int events = this.events[i];

      // always show the hits and misses
      if (!isShown(i)) {
        continue;
      }

      // append eventCount
      NumberFormat.getInstance().format(events, buffer, new FieldPosition(0));

      // append singular/plural suffix
      buffer.append(
        EVENT_DESCRIPTION[i][(events == 1) ? 0 : 1]
        ).append(
          // ensure that items are separated with an 'and'
          (i < lastItem) ? ", " : (i == lastItem) ? " and " : " since "
          );
    }//for events

      // The event sentence ends with "since" followed by the start date and time.
      DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(startDate, buffer, new FieldPosition(0));

      appendRatio(buffer.append('\n'), getCacheHits(), getCacheMisses()).append(" hit to miss ratio; ");

      // Event rates are printed per minute using the same separators. As in the count list, hits
      // and misses always appear.
      NumberFormat decimalFormat = (NumberFormat)DECIMAL_FORMAT.clone();
      for (int i = 0; i < events.length; i++) {
      double eventsPerSecond = getEventsPerSecond(i);

      // always show the hits and misses
      if (!isShown(i)) {
        continue;
      }

      // append eventCount
      decimalFormat.format(eventsPerSecond * 60, buffer, new FieldPosition(0));

      buffer.append(
        // ensure that items are separated with an 'and'
        (i < lastItem) ? ", " : (i == lastItem) ? " and " : " events per minute"
        );
    }//for events

      return buffer.toString();
  }

  /**
   * Hits and misses are always shown in the report; a later event only when it has happened.
   */
  private boolean isShown(int event) {
    return event < MIN_EVENTS || events[event] > 0;
  }

  // Quick implementation to simplify caching of stats
  public String formatCSV() {
    StringBuffer buffer = new StringBuffer(250);
    buffer
      .append(cacheType).append(',')
      .append(totalEntries).append(',')
      .append(totalItems).append(',')
      .append(emptyEntries).append(',')
      .append(getTypicalItemsPerEntry()).append(',')
      .append(usedEntries).append(',')
      .append(usedItems).append(',')
      .append(expiredEntries).append(',')
      .append(expiredItems).append(',')
      .append(getProportionUnusedEntries()).append(',')
      .append(getProportionUnusedItems()).append(',')
      .append(getProportionExpiredEntries()).append(',')
      .append(getProportionExpiredItems()).append(',')
      .append(usedEntryHits).append(',')
      .append(getTypicalHitsPerEntry()).append(',')
      .append(getAverageHitsPerEntry()).append(',');

    // Writes one column per EVENT_DESCRIPTION row, leaving it empty when that event is absent, so
    // the row lines up with formatHeadings.
    for (int i = 0; i < EVENT_DESCRIPTION.length; ++i) {
      int events = getCacheEvents(i);
      if (events != -1) {
        buffer.append(events);
      }
      buffer.append(',');
    }
    for (int i = 0; i < EVENT_DESCRIPTION.length; ++i) {
      double eventsPerSecond = getEventsPerSecond(i);
      if (eventsPerSecond != -1) {
        buffer.append(eventsPerSecond);
      }
      buffer.append(',');
    }

    // The divisor is clamped to at least 1, so zero misses gives the raw hit count rather than
    // dividing by zero.
    buffer
      .append((double)events[HIT_EVENT] / Math.max(events[MISS_EVENT], 1)).append(',')
      .append((currentDate.getTime() - startDate.getTime()) / 1000).append(',')
      .append(getAverageAge() / 1000).append(',')
      .append(getAverageLastUse() / 1000)
      .append('\n');

    return buffer.toString();
  }

  public String formatHeadings() {
    // Column order must match formatCSV field for field.
    StringBuffer buffer = new StringBuffer("cacheType,cacheEntries,cacheItems,emptyEntries,typicalItemsPerEntry,"
        + "usedEntries,usedItems,invalidEntries,invalidItems,proportionUnusedEntries,proportionUnusedItems,"
        + "proportionExpiredEntries,proportionExpiredItems,entryHits,typicalHitsPerEntry,averageHitsPerEntry,");

    for (int i = 0; i < EVENT_DESCRIPTION.length; ++i) {
      buffer.append(EVENT_DESCRIPTION[i][2]);
    }
    for (int i = 0; i < EVENT_DESCRIPTION.length; ++i) {
      buffer.append(EVENT_DESCRIPTION[i][3]);
    }
    buffer.append("hitRatio,cacheAge,averageAge,averageLastUse\n");
    return buffer.toString();
  }

}
