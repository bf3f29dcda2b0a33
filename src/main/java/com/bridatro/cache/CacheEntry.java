package com.bridatro.cache;

import com.bridatro.util.Mappable;

import java.util.Map;

/**
 * An entry is a key/value pair that also carries timing and hit data, and it can be exported as a
 * Map through Mappable.
 */
public interface CacheEntry extends Map.Entry, Mappable {

  long getCreationTime();

  long getExpirationTime();

  long getLastAccessTime();

  int getHits();

  boolean isValid();

  /**
   * The cache will try to remember last access time.<br/>
   * Pass in a value of <code>false</code> to carry out a
   * 'peek' operation that does not affect the times.
   */
  boolean touch(boolean touch);

  /**
   * The cache will try to adjust times accordingly.<br/>
   * Pass in a value of <code>false</code> to prevent
   * the cache reducing the expiry time.
   *
   * @return true if operation was successful, false otherwise.
   */
  boolean freshen(boolean plus);

  /**
   * Marks this entry invalid; as in touch, false leaves the access times unchanged.
   */
  boolean invalidate(boolean touch);

}
