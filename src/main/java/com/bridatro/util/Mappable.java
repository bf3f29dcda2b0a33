package com.bridatro.util;

/**
 * Interface used for objects that should be represented in maps.
 */
public interface Mappable {

  /**
   * Gets the key that should be used for indexing purposes.
   * 
   * @return the key object to index with
   */
  Object getKey();

}
