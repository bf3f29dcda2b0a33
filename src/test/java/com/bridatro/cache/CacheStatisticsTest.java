/*
 * Builds CacheStatistics directly and checks its text report, its CSV output and its static
 * formatting helpers. The fixture has 5 hits, 2 misses and 3 stores, started 60 seconds ago, and
 * holds four entries of different kinds: a list, a map, a string with hits and an old string. Each
 * expected figure follows from these inputs, as the comments below trace.
 */
package com.bridatro.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bridatro.util.AnnotableImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class CacheStatisticsTest {

  private CacheStatistics statistics() {
    long now = System.currentTimeMillis();
    // From the report, the int array reads as hits, misses and stores, and the Date marks when
    // counting began, 60000 ms back.
    CacheStatistics statistics = new CacheStatistics("titles", new int[] {5, 2, 3}, 10000, new Date(now - 60000));
    statistics.add(Arrays.asList("a", "b", "c"), 2, now - 500, now - 100);
    statistics.add(Collections.singletonMap("k", "v"), 0, now - 500, 0);
    statistics.add("plain", 1, now - 500, now - 100);
    // The only entry stamped 60000 ms back, and the only one counted expired, so the report shows
    // 1 of 4 entries, 25%.
    statistics.add("old", 0, now - 60000, 0);
    return statistics;
  }

  @Test
  public void reportsCountsEventsAndRatio() {
    String report = statistics().format();
    assertTrue(report, report.startsWith("Statistics for titles cache at "));
    assertTrue(report, report.contains("Contains 4 entries consisting of:\n  6 sub-items"));
    assertTrue(report, report.contains("1 expired entries (25%)"));
    // Entry hits are 2 + 0 + 1 + 0 = 3, and only two entries have any, so the report reads 3 hits
    // on 2 entries.
    assertTrue(report, report.contains("3 hits on 2 entries"));
    assertTrue(report, report.contains("5 hits, 2 misses and 3 stores since "));
    // The ratio is 5 hits over 2 misses, which gives 2.5:1.
    assertTrue(report, report.contains("\n2.5:1 hit to miss ratio; "));
  }

  @Test
  public void ratesInTheFirstSecondListTheSameEvents() {
    String report = new CacheStatistics("titles", new int[] {6, 2, 4}, 10000, new Date()).format();
    // With 6 hits and 2 misses the ratio is 3:1. A start time of now leaves less than a minute
    // elapsed, and every rate comes out 0.
    assertTrue(report, report.endsWith("3:1 hit to miss ratio; 0, 0 and 0 events per minute"));
  }

  @Test
  public void csvHeadingsLineUpWithData() {
    CacheStatistics statistics = statistics();
    // Splitting with limit -1 keeps trailing empty fields, so the heading and data counts compare
    // fairly.
    List<String> headings = Arrays.asList(statistics.formatHeadings().trim().split(",", -1));
    List<String> data = Arrays.asList(statistics.formatCSV().trim().split(",", -1));
    assertEquals(headings.size(), data.size());
    assertEquals("titles", data.get(headings.indexOf("cacheType")));
    assertEquals("1", data.get(headings.indexOf("invalidEntries")));
    assertEquals("5", data.get(headings.indexOf("cacheHits")));
    assertEquals("2.5", data.get(headings.indexOf("hitRatio")));
    // cacheAge is in whole seconds: 60000 ms since the start gives 60.
    assertEquals("60", data.get(headings.indexOf("cacheAge")));
  }

  @Test
  public void formatsAgesRatiosAndInfo() {
    // 90061000 ms is 86400000 + 3600000 + 60000 + 1000, one of each unit. Below a minute, 1234 ms
    // shows as 1.234s, and a negative age shows as 0s.
    assertEquals("1d:1h:1m:1s", CacheStatistics.formatAge(90061000));
    assertEquals("1.234s", CacheStatistics.formatAge(1234));
    assertEquals("0s", CacheStatistics.formatAge(-1));
    CacheStatistics statistics = statistics();
    // The smaller side is scaled to 1: 2:5 becomes 1:2.5. A zero side stays as it is, as in 0:7,
    // and equal sides give 1:1.
    assertEquals("1:2.5", statistics.formatRatio(2, 5));
    assertEquals("0:7", statistics.formatRatio(0, 7));
    assertEquals("1:1", statistics.formatRatio(3, 3));
    assertEquals("3 items", CacheStatistics.formatInfo(Arrays.asList(1, 2, 3)));
    assertEquals("1 entry", CacheStatistics.formatInfo(Collections.singletonMap(1, 2)));
    AnnotableImpl annotable = new AnnotableImpl();
    annotable.setProperty("a", "b");
    annotable.setProperty("c", "d");
    assertEquals("2 properties", CacheStatistics.formatInfo(annotable));
    assertEquals("java.lang.String", CacheStatistics.formatInfo("x"));
    // Collections give an item count and maps an entry count in the singular. Annotable objects
    // give a property count, anything else its class name, and null gives null.
    assertNull(CacheStatistics.formatInfo(null));
  }

  @Test
  public void theNoArgumentConstructorReportsZeroHitsAndMisses() {
    assertTrue(new CacheStatistics().format().contains("0 hits and 0 misses since"));
  }

  @Test(expected = IllegalArgumentException.class)
  public void refusesAnEventArrayWithoutHitsAndMisses() {
    // An array with fewer than the hit and miss counts is refused.
    new CacheStatistics("titles", new int[] {1}, 0, new Date());
  }
}
