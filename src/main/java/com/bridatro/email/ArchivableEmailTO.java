/*
 * Decorator that adds archive key fields (email ID, item number, type, transaction ID and sent
 * date) on top of any SimpleEmail. The archive fields live in this object, while every SimpleEmail
 * method is forwarded unchanged to the wrapped instance. As a result, a change made through the
 * wrapper or through the wrapped email is seen through both. equals, hashCode and toString combine
 * the archive fields with the wrapped email.
 */
package com.bridatro.email;

import java.util.Date;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.internet.AddressException;

/**
 * Standard implementation of the ArchivableEmail interface.
 * <p>
 * Note that as per the super-interface(s) this class provides setter
 * methods (as opposed to fluent methods, for example).
 * 
 *
 */
public class ArchivableEmailTO implements ArchivableEmail
{
  /**
   * Default UID
   */
  private static final long serialVersionUID = 1L;

  /**
   * emailId and itemNumber stay 0 until they are set. Both take part in equals and hashCode, so
   * changing them while the object sits in a hash-based collection leaves it under the wrong
   * bucket.
   */
  private int emailId;
  private String type;
  /**
   * This is the archive's own value and is separate from the sent date SimpleEmailSender stamps on
   * the outgoing message. The setter stores the caller's Date reference without copying it.
   */
  private Date sentDate;
  private String transactionId;
  private int itemNumber;
  /**
   * Every SimpleEmail method delegates to this field, so if the constructor was given null, those
   * methods throw NullPointerException.
   */
  private SimpleEmail email;
  
  /**
   * Wraps a SimpleEmail in an Archivable Wrapper.  This instance will
   * then delegate all fields related to the Simple Email to the source
   * object.
   * 
   * @param email the Simple Email to wrap
   */
  public ArchivableEmailTO(SimpleEmail email)
  {
    // The reference is stored as given, with no copy, so the caller and this wrapper share one
    // email object.
    this.email = email;
  }

  /**
   * gets the email ID
   */
  public int getEmailId()
  {
    return emailId;
  }

  /**
   * gets the item number
   */
  public int getItemNumber()
  {
    return itemNumber;
  }

  /**
   * gets the sent date
   */
  public Date getSentDate()
  {
    return sentDate;
  }

  /**
   * gets the transaction ID
   */
  public String getTransactionId()
  {
    return transactionId;
  }

  /**
   * gets the email type
   */
  public String getType()
  {
    return type;
  }

  /**
   * sets the email ID
   */
  public void setEmailId(int id)
  {
    this.emailId = id;
  }

  /**
   * sets the item number
   */
  public void setItemNumber(int itemNumber)
  {
    this.itemNumber = itemNumber;
  }

  /**
   * sets the sent date
   */
  public void setSentDate(Date sentDate)
  {
    this.sentDate = sentDate;
  }

  /**
   * sets the transaction ID
   */
  public void setTransactionId(String transactionId)
  {
    this.transactionId = transactionId;
  }

  /**
   * sets the email type
   */
  public void setType(String type)
  {
    this.type = type;
  }

  /**
   * Delegates call
   */
  public void addAddressee(String address) throws AddressException
  {
    email.addAddressee(address);
  }

  /**
   * Delegates call
   */
  public void addAddressee(Message.RecipientType type, Address addr)
  {
    email.addAddressee(type, addr);
  }

  /**
   * Delegates call
   */
  public void addAddressees(Message.RecipientType type, Address[] addr)
  {
    email.addAddressees(type, addr);
  }

  /**
   * Delegates call
   */
  public Address[] getAddressees(Message.RecipientType type)
  {
    return email.getAddressees(type);
  }

  /**
   * Delegates call
   */
  public String getMessageBody()
  {
    return email.getMessageBody();
  }

  /**
   * Delegates call
   */
  public String getSender()
  {
    return email.getSender();
  }

  /**
   * Delegates call
   */
  public String getSubject()
  {
    return email.getSubject();
  }

  /**
   * Delegates call
   */
  public void setMessageBody(String messageBody)
  {
    email.setMessageBody(messageBody);
  }

  /**
   * Delegates call
   */
  public void setSender(String sender)
  {
    email.setSender(sender);
  }

  /**
   * Delegates call
   */
  public void setSubject(String subject)
  {
    email.setSubject(subject);
  }

  /**
   * Delegates call
   */
  public Address getReplyTo()
  {
    return email.getReplyTo();
  }

  /**
   * Delegates call
   */
  public void setReplyTo(Address replyAddress)
  {
    email.setReplyTo(replyAddress);
  }

  /**
   * Delegates call
   */
  public void setReplyTo(String replyAddress) throws AddressException
  {
    email.setReplyTo(replyAddress);
  }

  /**
   * Delegates call
   */
  public String getCharset()
  {
    return email.getCharset();
  }

  /**
   * Delegates call
   */
  public String getMimeSubType()
  {
    return email.getMimeSubType();
  }

  /**
   * Delegates call
   */
  public void setCharset(String charset)
  {
    email.setCharset(charset);
  }

  /**
   * Delegates call
   */
  public void setMimeSubType(String type)
  {
    email.setMimeSubType(type);    
  }

  /**
   * Lists the archive fields and the wrapped email
   */
  @Override
  public String toString()
  {
    // For example, an instance with ID 5 and item 2 prints as the class name followed by ":[email
    // ID: 5 | type: ... | item No: 2 | email: ...]". The email part is the wrapped email's own
    // toString.
    StringBuffer buf = new StringBuffer(getClass().getName());
    buf.append(":[");
    buf.append("email ID: ");
    buf.append(emailId);
    buf.append(" | type: ");
    buf.append(type);
    buf.append(" | sent date: ");
    buf.append(sentDate);
    buf.append(" | transaction ID: ");
    buf.append(transactionId);
    buf.append(" | item No: ");
    buf.append(itemNumber);
    buf.append(" | email: ");
    buf.append(email);
    buf.append("]");
    return buf.toString();
  }
  
  /**
   * Hash code over the archive fields and the wrapped email
   */
  @Override
  public int hashCode()
  {
    // This is a 31-multiplier fold in the same field order that equals checks, and null fields add
    // 0. An instance wrapping null with all fields unset therefore hashes to 31^6 = 887503681.
    final int PRIME = 31;
    int result = 1;
    result = PRIME * result + ((email == null) ? 0 : email.hashCode());
    result = PRIME * result + emailId;
    result = PRIME * result + itemNumber;
    result = PRIME * result + ((sentDate == null) ? 0 : sentDate.hashCode());
    result = PRIME * result + ((transactionId == null) ? 0 : transactionId.hashCode());
    result = PRIME * result + ((type == null) ? 0 : type.hashCode());
    return result;
  }

  /**
   * Compares the archive fields and the wrapped email
   */
  @Override
  public boolean equals(Object obj)
  {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // An exact class match is used rather than instanceof, so a subclass instance never equals an
    // ArchivableEmailTO even with identical fields, which keeps equals symmetric.
    if (getClass() != obj.getClass()) {
      return false;
    }
    ArchivableEmailTO other = (ArchivableEmailTO) obj;
    // Wrapped emails are compared with their own equals, so whether two wrappers are equal depends
    // on how the SimpleEmail implementation defines equality.
    if (email == null) {
      if (other.email != null) {
        return false;
      }
    } else if (!email.equals(other.email)) {
      return false;
    }
    if (emailId != other.emailId) {
      return false;
    }
    if (itemNumber != other.itemNumber) {
      return false;
    }
    if (sentDate == null) {
      if (other.sentDate != null) {
        return false;
      }
    } else if (!sentDate.equals(other.sentDate)) {
      return false;
    }
    if (transactionId == null) {
      if (other.transactionId != null) {
        return false;
      }
    } else if (!transactionId.equals(other.transactionId)) {
      return false;
    }
    if (type == null) {
      if (other.type != null) {
        return false;
      }
    } else if (!type.equals(other.type)) {
      return false;
    }
    return true;
  }
}
