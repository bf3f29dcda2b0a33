package com.bridatro.cache;

/**
 * Stand-in for the management interface of the cache manager service that a deployment registers
 * under CacheFactory.OBJECT_NAME; CacheFactory invokes these two operations on it.
 */
public interface CacheManagerMBean {

  Cache getCache(String type);

  boolean isTypeActive(String type);
}
