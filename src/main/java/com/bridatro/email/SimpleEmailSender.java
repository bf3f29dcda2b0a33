/*
 * Turns SimpleEmail value objects into JavaMail MimeMessages and sends them over SMTP. Each
 * constructor builds one Session, from either the caller's properties or the JVM system properties
 * with the SMTP host added, and that Session serves every later send. createMimeMessage sets the
 * body, subject, sender, sent date, reply-to and recipients; subclasses such as
 * AttachedEmailSender call it first and then build on its result. A single send uses
 * Transport.send, while the array overload opens one transport, sends each message on it and
 * always closes it.
 */
package com.bridatro.email;

import java.util.Date;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

/**
 * Simple Email Sender class which can send simple emails with any
 * number of addressees.  Multiple messages can be sent on the same
 * connection.</p>
 * 
 * <p><em>Please note that all instances (and subtypes thereof) are not 
 * intended to be thread safe.</em></p>
 * 
 * <p>The mail session is set up at construction time, so all messages
 * using the same EmailSender instance will be sent using the session
 * attributes defined at the time of the constructor method call.
 * If it's necessary to send emails with different session attributes,
 * new instances must be created.</p> 
 */
public class SimpleEmailSender
{
  /**
   * Map key used to store SMTP host in the properties object.
   * Retrieve from properties object or set using setProperty method.
   */
  public static final String MAIL_HOST_KEY = "mail.smtp.host";
  
  /**
   * Map key used to store sender in the properties object.
   * Retrieve from properties object or set using setProperty method.
   */
  public static final String MAIL_SENDER_KEY = "mail.sender";
 
  /**
   * The protocol which will be used by the Session instance to send 
   * out mail.
   */
  public static final String PROTOCOL_SMTP = "smtp";
  
  /**
   * The email session used for sending SMTP emails
   */
  private Session mailSession;
  
  /**
   * The session config properties
   */
  private Properties config;
  
  /**
   * Internal logger
   */
  Logger log = Logger.getLogger(SimpleEmailSender.class);
  
  /**
   * Initialise a SimpleEmailSender such that all properties are
   * set from the supplied properties object.
   * 
   * @param config Properties object containing the JavaMail
   * Session-level properties to use to send email.
   */
  public SimpleEmailSender(Properties config) {
    
    log.debug("Initialising with properties: " + config);
    this.config = config;

    // Create the Session
    mailSession = Session.getInstance(config);
  }
  
  /**
   * Simpler means of initialising a SimpleEmailSender specifying only
   * the SMTP host.  The host is set on the system properties, which
   * are then used for the session.
   * 
   * @param mailHost
   *   the qualified mail host name that will be used
   *   to send outbound mail
   */
  public SimpleEmailSender(String mailHost) {
    log.debug("Initialising to use SMTP host: " + mailHost);
    
    // System.getProperties returns the JVM-wide properties object itself, so this host setting is
    // shared with every other user of the system properties.
    config = System.getProperties();
    config.setProperty(MAIL_HOST_KEY, mailHost);

    // Create the Session
    mailSession = Session.getInstance(config);
  }
  
  /**
   * Sends a fully-prepared SimpleEmail message to any number 
   * of addressees
   * @param email EmailTO to send
   * @throws MessagingException thrown if there are any issues 
   *   sending the email.  
   */
  public void sendEmail(SimpleEmail email) throws MessagingException {
    
    MimeMessage message = createMimeMessage(email);
    // Transport.send opens and closes its own connection for this one message, using the Session
    // attached to the message.
    Transport.send(message);
  }
  
  /**
   * Sends a fully-prepared array of SimpleEmail messages to any number 
   * of addressees.  The messages are sent one after another over the
   * same outbound connection.
   * 
   * @param emails array of EmailTOs to send
   * @throws MessagingException thrown if there are any issues 
   *   sending the email.  If this exception is thrown 
   *   an unspecified number of messages may already have been sent.
   */
  public void sendEmail(SimpleEmail[] emails) throws MessagingException {

    // square up the transport according to the properties
    Transport transport = mailSession.getTransport(PROTOCOL_SMTP);
    // The connection uses the host from the Session properties. A failure here throws before the
    // try block, so there is nothing to close.
    transport.connect();
    // The finally block closes the connection even when a message fails part-way, which is why
    // earlier messages in the array may already have been sent.
    try {
      // Now send the message
      for (int i = 0; i < emails.length; i++) {
        MimeMessage message = createMimeMessage(emails[i]);
        // getAllRecipients gathers the To, Cc and Bcc addresses, because sendMessage takes the
        // recipient list explicitly instead of reading the headers.
        transport.sendMessage(message, message.getAllRecipients());
      }
    } finally {
      // close connection
      transport.close();
    }

  }
  
  /**
   * Creates a minimal MimeMessage instance representing the parameter.
   * This method is protected to allow overriding, for example to add
   * specific MIME parts to the message.  Classes implementing custom
   * versions of this method must call this super version of this method
   * at the beginning of their implementation.
   * 
   * @param email the email TO to construct the MimeMessage representation of
   * @return the representation of the MimeMessage
   * @throws MessagingException in case anything goes wrong
   *   during initialisation and configuration of the MIME
   *   message
   */
  protected MimeMessage createMimeMessage(SimpleEmail email) throws MessagingException {
    
    // Add the message
    log.debug("Email charset is : " + email.getCharset());    
    log.debug("About to send: " + email);

    // The message is bound to this sender's Session, so it uses the same properties as the
    // transport that sends it.
    MimeMessage message = new MimeMessage(mailSession);
    // With the SimpleEmail defaults, this gives a body typed text/plain with charset UTF-8.
    message.setText(email.getMessageBody(), email.getCharset(), email.getMimeSubType());
    // The subject is encoded with the same charset as the body.
    message.setSubject(email.getSubject(), email.getCharset());
    
    // The sender becomes the "From" address of the email
    message.setFrom(new InternetAddress(email.getSender()));
    // The sent date is always the moment the message is built, not any date held on the email.
    message.setSentDate(new Date());
    
    // A Reply-To header is set only when the email has a reply address.
    if (email.getReplyTo() != null) {
      message.setReplyTo(new Address [] {email.getReplyTo()});
    }

    // Now add the addressees - To:, Cc:, BCC:
    addRecipients(message, email);
    return message;
  }
  
  /**
   * Adds the TO, CC and BCC addressees of the email to the message.
   * Only recipient types that are actually populated are added.
   * This method can be overridden to handle recipients differently.
   * 
   */
  protected void addRecipients(Message message, SimpleEmail email) throws MessagingException {
    addRecipients(message, Message.RecipientType.TO, email);
    addRecipients(message, Message.RecipientType.CC, email);
    addRecipients(message, Message.RecipientType.BCC, email);
  }
  
  /**
   * A null array from getAddressees means there are no recipients of that type, so nothing is
   * added for it.
   */
  private void addRecipients(Message message, Message.RecipientType type, SimpleEmail email) throws MessagingException {
    Address[] addresses = email.getAddressees(type);
    if (addresses != null) {
      message.addRecipients(type, addresses);
    }
  }
}
