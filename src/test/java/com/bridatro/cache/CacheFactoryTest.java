/*
 * Tests CacheFactory against a CacheManager MBean that is registered in the platform MBean server
 * once for the class. The first test checks that asking for one cache type twice gives the same
 * cache, with hits counted on it and on its statistics. The second removes the manager: caching
 * then reports off and getCache throws a CacheException naming the type. It registers the manager
 * again in finally, because JUnit runs tests in no fixed order.
 */
package com.bridatro.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.management.ManagementFactory;

import javax.management.ObjectName;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class CacheFactoryTest {

  private static ObjectName manager;

  @BeforeClass
  public static void registerManager() throws Exception {
    // The returned ObjectName is kept so the class can unregister the manager at the end.
    manager = CacheManager.register();
  }

  @AfterClass
  public static void unregisterManager() throws Exception {
    // unregisterMBean throws for a name that isn't registered, so the removal happens only if the
    // manager is still there.
    if (ManagementFactory.getPlatformMBeanServer().isRegistered(manager)) {
      ManagementFactory.getPlatformMBeanServer().unregisterMBean(manager);
    }
  }

  @Test
  public void getsTheSameRunningCacheByType() {
    Cache titles = CacheFactory.getCache("titles");
    titles.store("isbn", "Moby Dick");
    Cache again = CacheFactory.getCache("titles");
    assertSame(titles, again);
    assertEquals("Moby Dick", again.find("isbn"));
    // A single find counts as one hit on the cache and one entry hit in its statistics.
    assertEquals(1, again.getCacheHits());
    assertEquals(1, again.getCacheStatistics().getEntryHits());
    assertTrue(CacheFactory.isCachingEnabled("titles"));
    // A type that was never requested reports caching off, even with a manager present.
    assertFalse(CacheFactory.isCachingEnabled("never-requested"));
  }

  @Test
  public void withoutAManagerLookupFailsAndCachingIsOff() throws Exception {
    ManagementFactory.getPlatformMBeanServer().unregisterMBean(manager);
    try {
      assertFalse(CacheFactory.isCachingEnabled("titles"));
      CacheFactory.getCache("authors");
      fail("a cache was served without a manager");
    } catch (CacheException e) {
      assertTrue(e.getMessage().contains("authors"));
    } finally {
      CacheManager.register();
    }
  }
}
