package com.bridatro.cache;

import com.bridatro.filter.ObjectFilter;

import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * An interface for storing objects in memory temporarily. As well as supporting
 * the basic storage and retrieval methods the interface also supports
 * methods to produce statistics on activity and to log the behaviour of the
 * caching agent.
 *
 * A conventional Runnable or AsyncControl thread could be used to set up an
 * agent to perform the task of periodic cleanup or limiting the cache to a
 * certain size using a replacement algorithm.
 *
 * A Cache can be enabled or disabled, see isEnabled().
 *
 */
public interface Cache {

  /**
   * A time-to-live of 0 is the starting lifetime that implementations can use before setTimeToLive
   * is called.
   */
  public static final int DEFAULT_TTL        = 0;
  public static final int DEFAULT_UNUSED     = 15;
  /**
   * DEFAULT_FORMAT, CSV_HEADINGS and CSV_DATA are distinct values for the format argument of
   * appendContents, so they are compared for equality and not combined as bits.
   */
  public static final int DEFAULT_FORMAT     = 0x01;
  public static final int CSV_HEADINGS       = 0x02;
  public static final int CSV_DATA           = 0x03;

  /**
   * Identifies the Cache.
   */
  String getType();

  /**
   * Change the lifetime of cacheable objects in the Cache to be applied to
   * objects added after this method is called (including retrievals for
   * dirty objects).
   */
  void setTimeToLive(int timeToLive);

  /**
   * Get the lifetime of cacheable objects in the Cache.
   */
  int getTimeToLive();

  Object find(Object key) throws CacheException;

  /**
   * Passing false for touch looks the entry up without recording an access, like
   * CacheEntry.touch(false).
   */
  Object find(Object key, boolean touch) throws CacheException;

  boolean isCached(Object key) throws CacheException;

  boolean isCached(Object key, boolean touch) throws CacheException;

  /**
   * Returns the matching keys and values as a Map, keyed as in the cache.
   */
  Map find(ObjectFilter filter) throws CacheException;

  Map find(ObjectFilter filter, boolean touch) throws CacheException;

  CacheEntry getCacheEntry(Object key) throws CacheException;

  Map getContents() throws CacheException;

  Set getKeys() throws CacheException;

  /**
   * Store a relationship between a key and an object in the Cache.
   */
  void store(Object key, Object value) throws CacheException;

  /**
   * Delete an object from the cache identified by its key.
   *
   * @return the value which was deleted from the Cache
   */
  Object delete(Object key) throws CacheException;

  /**
   * Removes all objects from the cache.
   */
  void clear() throws CacheException;

  /**
   * Marks all objects currently held in the cache as invalid. These objects
   * should be removed during the next maintenance operation, but until
   * such a maintenance operation occurs the results if you try to retrieve
   * them is undefined.
   */
  void invalidate() throws CacheException;

  /**
   * Size, hits and misses are plain counters and declare no CacheException, unlike the methods
   * that read the contents.
   */
  int getCacheSize();

  int getCacheHits();

  int getCacheMisses();

  CacheStatistics getCacheStatistics() throws CacheException;

  void resetCacheStatistics();

  void setLogging(boolean logging) throws CacheException;

  Logger getLogger() throws CacheException;

  boolean isLogging();

  /**
   * Callers should check this before trusting find results, since a disabled cache may hold
   * nothing.
   */
  boolean isEnabled();

  /**
   * The unused argument is a time span: entries idle for longer are reported as unused, and format
   * is one of the format constants above.
   */
  void appendContents(StringBuffer buffer, long unused, int format);
}
