package com.bridatro.cache;

/**
 * Lets a cached value describe itself in reports instead of falling back to its class name or a
 * size count.
 */
public interface CacheInfo {

  /**
    * Append to a StringBuffer a short piece of information about this object.
    * The length should not be long enough to expect it to be wrapped onto more
    * than one line if added into a cache display report.
    */
  void appendInfo(StringBuffer buffer);

  /**
    * Append to a StringBuffer the same information which would be included as a
    * single record in CSV format.
    *
    * This allows you to use a single embedded delimiter - a comma is usually a bad
    * idea, for example if a value might include comma, you could use tab or '|'
    * instead - then append the list of columns (including column headings) as a
    * separate operation from the data.
    */
  void appendCSV(StringBuffer buffer);

  /**
    * Returns the number of sub-items held in this container, typically the same
    * as the appendInfo Strings "n xyz in set", or -1 if this doesn't apply (eg
    * if the container is really a cache!).
    *
    * If you attach an Object which implements this class into a Cache as a parent
    * object, you should make sure that it maintains an accurate count by notifying
    * Cache whenever the number of sub-items changes.
    */
  int getItemCount();

}
