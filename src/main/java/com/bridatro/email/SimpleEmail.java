package com.bridatro.email;

import java.io.Serializable;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.internet.AddressException;

/**
 * Interface representing a Simple text-only Email.
 * <p>
 * This interface is considered to be a baseline email type which should include
 * everything that an email needs to be sent successfully.  Extensions of this
 * interface add e.g. support for sending attachments.
 * <p>
 * This package is tied to the JavaMail package.
 * 
 *
 */
public interface SimpleEmail extends Serializable
{
  /**
   * Default character set to be used if none is defined
   */
  public static final String DEFAULT_CHARSET = "UTF-8";
  
  /**
   * Default MIME sub-type to use.
   */
  public static final String DEFAULT_MIME_SUBTYPE = "plain";
  
  /**
   * Should provide the email body.
   */
  public String getMessageBody();

  /**
   * Provide only the main text of the email body.
   * 
   * The implementation should check for null Strings.
   */
  public void setMessageBody(String messageBody);

  /**
   * Mandatory email subject line.
   * 
   * @return the subject set on the email.
   */
  public String getSubject();

  /**
   * Mandatory email subject line - validation of the supplied 
   * string must be performed in the implementation.
   * 
   * @param subject the subject to use for the email
   */
  public void setSubject(String subject);

  /**
   * Mandatory sender email address.
   * 
   * @return the sender email address
   */
  public String getSender();

  /**
   * Mandatory sender email address - validation of the supplied 
   * string must be performed in the implementation.
   * 
   * @param sender the sender email address
   */
  public void setSender(String sender) throws IllegalArgumentException;

  /**
   * Adds a recipient given as a string address.
   * 
   * @see Message.RecipientType#TO
   * 
   * @param address the recipient address
   * @throws AddressException if the address cannot be parsed
   */
  public void addAddressee(String address) throws AddressException, IllegalArgumentException;

  /**
   * Specific recipient method - handles To:, Cc: and Bcc:.
   * 
   * @see javax.mail.Message.RecipientType#TO
   * @see javax.mail.Message.RecipientType#BCC
   * @see javax.mail.Message.RecipientType#CC
   * 
   * @param type the Message.RecipientType to which the recipient 
   *   should be added
   * @param addr the recipient address object to be added
   */
  public void addAddressee(Message.RecipientType type, Address addr);

  /**
   * Adds addressees in the form of an array of Address objects.
   * 
   * @param type the Message.RecipientType to which the recipient 
   *   should be added
   * @param addr the recipient addresses object to be added
   */
  public void addAddressees(Message.RecipientType type, Address[] addr);

  /**
   * Gets the addressees of the given recipient type.
   * @param type the recipient type
   * @return the addressees of that type
   */
  public Address[] getAddressees (Message.RecipientType type);
  
  /**
   * Gets the optional reply 
   */
  public Address getReplyTo();

  /**
   * Sets the optional reply 
   */
  public void setReplyTo(Address replyAddress);

  /**
   * Sets the optional reply string - validation of the supplied 
   * string must be performed in the implementation.
   */
  public void setReplyTo(String replyAddress) throws AddressException;
  
  /**
   * Sets the character set of the email using a character set
   * understood by the Java virtual machine.
   * 
   * @param charset the character set to use - it's 
   *   up to the caller of this method to ensure that the 
   *   charset is valid.
   */
  public void setCharset(String charset);
  
  /**
   * Gets the character set of the email.  If the internal
   * charset contents are null, it must return 
   * {@link #DEFAULT_CHARSET}
   * 
   * @return the character set to use - it's 
   *   assumed that the setter has associated a
   *   valid character set to this instance. 
   */
  public String getCharset();
  
  /**
   * Sets the MIME sub-type of the email.
   * 
   * @param type the MIME sub-type to use.
   */
  public void setMimeSubType(String type);
  
  /**
   * Gets the MIME sub-type of the email.  If not
   * set, it must return {@link #DEFAULT_MIME_SUBTYPE},
   * which is set to "plain" as per RFC2046.
   * 
   * @return the MIME sub-type to use to send 
   *   this instance. 
   */
  public String getMimeSubType();
}
