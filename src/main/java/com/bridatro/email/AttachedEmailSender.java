/*
 * Extends SimpleEmailSender so that an AttachedEmail goes out as a multipart MIME message. The
 * base class first builds the headers, the recipients and a single text body. The
 * createMimeMessage override then replaces that content with a multipart holding an inline text
 * part followed by one part per attachment. The sendEmail overloads only narrow the parameter type
 * and delegate, so the array form still shares one SMTP connection. Constructors are
 * package-private, so instances come from EmailSenderFactory or FormattedAttachedEmailSender.
 */
package com.bridatro.email;

import java.util.Properties;

import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Email Sender class which can send emails with attachments.  This
 * sender is an extension of the default SimpleEmailSender.  It adds
 * {@code sendEmail} methods for the attached Email types.
 * 
 *
 */
public class AttachedEmailSender extends SimpleEmailSender
{
  /**
   * Creates an Email Sender which can send Attached Emails. 
   * 
   * @param config
   */
  AttachedEmailSender(Properties config)  {
    super(config);
  }
  
  /**
   * Creates an Email Sender which can send Attached Emails using
   * a single outbound mail host.
   * 
   * @param mailHost
   */
  AttachedEmailSender(String mailHost) {
    super(mailHost);
  }
  
  /**
   * Sends a fully-prepared AttachedEmail message to any number 
   * of addressees.
   * 
   * @param email AttachedEmail to send
   * @throws MessagingException thrown if there are any issues 
   *   sending the email.  
   */
  public void sendEmail(AttachedEmail email) throws MessagingException {
    super.sendEmail(email);
  }
  
  /**
   * Sends a fully-prepared array of AttachedEmail messages to any number 
   * of addressees.  The messages are sent one after another over the
   * same outbound connection.
   * 
   * @param emails array of AttachedEmails to send
   * @throws MessagingException thrown if there are any issues 
   *   sending any one of the emails.  If this exception is 
   *   thrown an unspecified number of messages may already have
   *   been sent.
   */
  public void sendEmail(AttachedEmail[] emails) throws MessagingException {
    super.sendEmail(emails);
  }

  /**
   * Override creation of email message body to append the 
   * attachments.
   */
  @Override
  protected MimeMessage createMimeMessage(SimpleEmail email) throws MessagingException
  {
    // The base call must come first because it sets the subject, sender, sent date, reply-to and
    // recipients. setContent below replaces only the text body the base call created.
    MimeMessage message = super.createMimeMessage(email);
    
    // An email that is not an AttachedEmail leaves this method with the base class's plain
    // message, so this sender also handles plain SimpleEmails.
    if (email instanceof AttachedEmail) {
      AttachedEmail attachedEmail = (AttachedEmail) email;
      Attachment[] attachments = attachedEmail.getAttachments();
      
      MimeMultipart multiPart = new MimeMultipart();
      // The text is rebuilt as the first part because setContent discards the body the superclass
      // set. The rebuilt part keeps the email's charset and MIME subtype.
      multiPart.addBodyPart(getMessageBodyPart(email));
  
      // Now add an attachment
      for (int i = 0; i < attachments.length; i++) {
        MimeBodyPart attachPart = new MimeBodyPart();
        attachPart.setContent(attachments[i].getContent(), attachments[i].getContentType());
        attachPart.setDisposition(Part.ATTACHMENT);
        // When the attachment has no file name, no filename is set on the part.
        if (attachments[i].getFileName() != null) {
          attachPart.setFileName(attachments[i].getFileName());
        }
        multiPart.addBodyPart(attachPart);
      }
      message.setContent(multiPart);
    }
    return message;
  }
  
  /**
   * Generates the MimeBodyPart for the main text of the email.
   * This method takes into account the Charset and MimeSubType 
   * properties.
   *  
   * @param email The EmailTO to use for generating the body 
   */
  private BodyPart getMessageBodyPart(SimpleEmail email) throws MessagingException {
    MimeBodyPart messageBodyPart = new MimeBodyPart();
    messageBodyPart.setText(email.getMessageBody(), email.getCharset(), email.getMimeSubType());
    messageBodyPart.setDisposition(Part.INLINE);
    return messageBodyPart;
  }
}
