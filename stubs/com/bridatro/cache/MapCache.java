/*
 * Entries never expire here: only delete and clear remove them, and clear counts no delete events.
 * isEnabled is fixed at true.
 */
package com.bridatro.cache;

import com.bridatro.filter.ObjectFilter;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Stand-in for the caches that the cache manager service hands out: a map that counts its hits,
 * misses, stores and deletes and reports them through CacheStatistics. Members that nothing here
 * calls throw UnsupportedOperationException.
 */
public class MapCache implements Cache {

  private static class Entry {
    final Object value;
    final long created = System.currentTimeMillis();
    long lastAccess;
    int hits;

    Entry(Object value) {
      this.value = value;
    }
  }

  private final String type;
  private final Date started = new Date();
  private final Map<Object, Entry> entries = new HashMap<Object, Entry>();
  private final int[] events = new int[CacheStatistics.DELETE_EVENT + 1];

  public MapCache(String type) {
    this.type = type;
  }

  public String getType() {
    return type;
  }

  public synchronized Object find(Object key) {
    Entry entry = entries.get(key);
    if (entry == null) {
      events[CacheStatistics.MISS_EVENT]++;
      return null;
    }
    events[CacheStatistics.HIT_EVENT]++;
    entry.hits++;
    entry.lastAccess = System.currentTimeMillis();
    return entry.value;
  }

  public synchronized boolean isCached(Object key) {
    return entries.containsKey(key);
  }

  public synchronized void store(Object key, Object value) {
    events[CacheStatistics.STORE_EVENT]++;
    entries.put(key, new Entry(value));
  }

  public synchronized Object delete(Object key) {
    Entry entry = entries.remove(key);
    if (entry == null) {
      return null;
    }
    events[CacheStatistics.DELETE_EVENT]++;
    return entry.value;
  }

  public synchronized void clear() {
    entries.clear();
  }

  public synchronized int getCacheSize() {
    return entries.size();
  }

  public synchronized int getCacheHits() {
    return events[CacheStatistics.HIT_EVENT];
  }

  public synchronized int getCacheMisses() {
    return events[CacheStatistics.MISS_EVENT];
  }

  public boolean isEnabled() {
    return true;
  }

  public synchronized CacheStatistics getCacheStatistics() {
    CacheStatistics statistics = new CacheStatistics(type, events.clone(), Long.MAX_VALUE, started);
    for (Entry entry : entries.values()) {
      statistics.add(entry.value, entry.hits, entry.created, entry.lastAccess);
    }
    return statistics;
  }

  public void setTimeToLive(int timeToLive) {
    throw new UnsupportedOperationException();
  }

  public int getTimeToLive() {
    throw new UnsupportedOperationException();
  }

  public Object find(Object key, boolean touch) {
    throw new UnsupportedOperationException();
  }

  public boolean isCached(Object key, boolean touch) {
    throw new UnsupportedOperationException();
  }

  public Map find(ObjectFilter filter) {
    throw new UnsupportedOperationException();
  }

  public Map find(ObjectFilter filter, boolean touch) {
    throw new UnsupportedOperationException();
  }

  public CacheEntry getCacheEntry(Object key) {
    throw new UnsupportedOperationException();
  }

  public Map getContents() {
    throw new UnsupportedOperationException();
  }

  public Set getKeys() {
    throw new UnsupportedOperationException();
  }

  public void invalidate() {
    throw new UnsupportedOperationException();
  }

  public void resetCacheStatistics() {
    throw new UnsupportedOperationException();
  }

  public void setLogging(boolean logging) {
    throw new UnsupportedOperationException();
  }

  public Logger getLogger() {
    throw new UnsupportedOperationException();
  }

  public boolean isLogging() {
    throw new UnsupportedOperationException();
  }

  public void appendContents(StringBuffer buffer, long unused, int format) {
    throw new UnsupportedOperationException();
  }
}
