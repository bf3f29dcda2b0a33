package com.bridatro.email;

import java.util.Date;

/**
 * Extension of the standard SimpleEmail interface which supports the additional
 * requirements for Archivable Email (namely, that certain additional fields need to
 * be identified to support archiving and retrieval later on the emails).
 * <p>
 * Note that as per the super-interface(s) this interface provides setter
 * methods (as opposed to fluent methods, for example).
 * 
 *
 */
public interface ArchivableEmail extends SimpleEmail
{
  /**
   * Gets the mandatory email database identifier attribute, which identifies
   * the email in the Archive.
   */
  public int getEmailId();

  /**
   * Sets the mandatory email database identifier attribute.  This is only
   * expected to be used once the email has been persisted.
   */
  public void setEmailId(int emailId);

  /**
   * Gets the item number attribute which also forms part of the primary key
   * identifying this email in the Archive.
   */
  public int getItemNumber();

  /**
   * Sets the item number attribute which also forms part of the primary key
   * identifying this email in the Archive.  This is normally set by the
   * application which inserts the email into the Archive.
   */
  public void setItemNumber(int itemNumber);

  /**
   * Gets the mandatory type attribute identifying the email type
   */
  public String getType();

  /**
   * Sets the mandatory type attribute identifying the email type
   */
  public void setType(String type);

  /**
   * Gets the mandatory transaction identifier attribute. 
   */
  public String getTransactionId();

  /**
   * Sets the mandatory transaction identifier attribute used when
   * inserting the email into the Archive.
   */
  public void setTransactionId(String transactionId);

  /**
   * Sets mandatory sent date attribute
   */
  public void setSentDate(Date sentDate);

  /**
   * Gets mandatory sent date attribute
   */
  public Date getSentDate();
}
