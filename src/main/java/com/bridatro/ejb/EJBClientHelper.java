/*
 * Static helper for client code that releases an EJB reference without letting a failed removal
 * reach the caller. It cannot be instantiated and holds no state besides its logger.
 */
package com.bridatro.ejb;

import java.text.MessageFormat;

import javax.ejb.EJBObject;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Helper class for EJB client side operations
 *
 */
public class EJBClientHelper
{
  /**
   * Logger
   */
  private static final Logger LOG = Logger.getLogger(EJBClientHelper.class);

  // Do not allow instantiation
  private EJBClientHelper()
  { 
    // No-op
  }

  /**
   * Removes the given EJB, failing silently from the caller's point of
   * view: any exception raised by the removal is logged as a warning
   * and otherwise ignored.  A null instance is ignored.
   * 
   * @param ejbObject The EJB instance to remove
   */
  public static void remove(EJBObject ejbObject) {
    if (ejbObject != null) {
      try {
        ejbObject.remove();
      }
      catch (Exception e) {
        // Any Exception is caught here, which covers the RemoteException and RemoveException that
        // EJBObject.remove declares. MessageFormat uses the reference's toString to name the bean
        // in the warning.
        LOG.log(Level.WARN, MessageFormat.format("unable to remove EJB {0}", ejbObject), e);
      }
    }
  }
}
