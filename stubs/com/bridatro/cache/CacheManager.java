package com.bridatro.cache;

import java.lang.management.ManagementFactory;
import java.util.HashMap;
import java.util.Map;

import javax.management.JMException;
import javax.management.ObjectName;

/**
 * Stand-in for the cache manager service that a deployment registers as an MBean under
 * CacheFactory.OBJECT_NAME. It makes one MapCache per type on its first request and hands the same
 * one out after.
 */
public class CacheManager implements CacheManagerMBean {

  private final Map<String, Cache> caches = new HashMap<String, Cache>();

  /**
   * Registers a new manager in the platform MBeanServer, which CacheFactory finds when it loads.
   */
  public static ObjectName register() throws JMException {
    ObjectName name = new ObjectName(CacheFactory.OBJECT_NAME);
    ManagementFactory.getPlatformMBeanServer().registerMBean(new CacheManager(), name);
    return name;
  }

  public synchronized Cache getCache(String type) {
    Cache cache = caches.get(type);
    if (cache == null) {
      cache = new MapCache(type);
      caches.put(type, cache);
    }
    return cache;
  }

  public synchronized boolean isTypeActive(String type) {
    Cache cache = caches.get(type);
    return cache != null && cache.isEnabled();
  }
}
