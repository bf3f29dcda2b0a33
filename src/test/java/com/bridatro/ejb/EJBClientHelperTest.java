/*
 * Checks EJBClientHelper.remove. It calls remove on the bean, does not pass on a RemoveException
 * from it, and does nothing for null. Both proxies share one counter, so a total of 2 shows that
 * each bean was asked to remove once, and that null reached no bean.
 */
package com.bridatro.ejb;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import javax.ejb.EJBObject;
import javax.ejb.RemoveException;

import org.junit.Test;

public class EJBClientHelperTest
{
  private static EJBObject bean(final AtomicInteger removals, final boolean failing)
  {
    // The proxy counts each remove and, if failing, throws RemoveException after counting.
    // toString gives bean, and every other method returns null.
    return (EJBObject) Proxy.newProxyInstance(EJBObject.class.getClassLoader(), new Class[] {EJBObject.class},
        (proxy, method, args) -> {
          if (method.getName().equals("remove")) {
            removals.incrementAndGet();
            if (failing) {
              throw new RemoveException("already gone");
            }
            return null;
          }
          return method.getName().equals("toString") ? "bean" : null;
        });
  }

  @Test
  public void removesTheBeanAndNeverFails()
  {
    AtomicInteger removals = new AtomicInteger();
    EJBClientHelper.remove(bean(removals, false));
    EJBClientHelper.remove(bean(removals, true));
    // Must return quietly for null, or the test fails before its assertion.
    EJBClientHelper.remove(null);
    assertEquals(2, removals.get());
  }
}
