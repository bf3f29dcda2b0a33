/*
 * Renders the body of one or more emails with the OutputFormatter from OutputFormatterFactory,
 * stores the result as each email's message body and hands the emails to an internal
 * SimpleEmailSender. The constructors call the overridable setupEmailSender hooks, which store the
 * sender through setEmailSender; subclasses choose a different sender type that way. The emails
 * held by the FormattingEmailTOs are changed in place.
 */
package com.bridatro.email;

import com.bridatro.format.FormatterException;
import com.bridatro.format.OutputFormatter;
import com.bridatro.format.OutputFormatterFactory;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.MessagingException;

/**
 * Formatting Email Sender class which produces formatted messages
 * using a provided dataset.</p>
 * 
 * <p>The FormattedEmailSender has a "has-a" relationship with an internal
 * SimpleEmailSender object. The internal object is used to perform the actual
 * email sending.</p>
 * 
 * <p>Extensions of this class may override the {@code setupEmailSender} methods
 * which are called automatically from the FormattedEmailSender constructor, and
 * in them set the instance's emailSender to the appropriate subtype of
 * SimpleEmailSender.</p>
 * 
 * <p><em>Please note that instances are not intended to be thread safe.</em></p>
 * 
 */
public class FormattedEmailSender
{
  /**
   * This is set only during construction, through setupEmailSender. If an override of that hook
   * never calls setEmailSender, the field stays null and every send throws NullPointerException.
   */
  private SimpleEmailSender emailSender;

  /**
   * Initialise a FormattedEmailSender which sends mail through the
   * given mail host.
   */
  public FormattedEmailSender(String mailHost) { setupEmailSender(mailHost); }

  /**
   * Initialise a FormattedEmailSender such that all properties are
   * set from the supplied properties object.
   */
  public FormattedEmailSender(Properties config) { setupEmailSender(config); }

  /**
   * Sends a single email using the supplied formatting email value
   * object.
   * 
   * @param formattingEmailTO
   *   the template for the email to send.
   * @throws FormatterException
   *   thrown if the formatting engine was unable to process the email
   *   (for example due to issues such as invalid template definition
   *   files).
   * @throws MessagingException
   *   thrown if for example the specified address is malformed.
   */
  public void sendFormattedEmail(FormattingEmailTO formattingEmailTO) throws FormatterException, MessagingException 
  {
    // A formatter is obtained on every call rather than kept in a field.
    OutputFormatter outputFormatter = OutputFormatterFactory.getOutputFormatter();
    Writer formattedOutput = null;
    SimpleEmail email = null;
    // Formatting happens before the email is touched, so a FormatterException leaves the email's
    // body as it was.
    formattedOutput = outputFormatter.format(formattingEmailTO.getTransformationParameters());
    email = formattingEmailTO.getEmail();
    // This overwrites any body already set on the email with the Writer's toString.
    email.setMessageBody(formattedOutput.toString());

    // Send the email
    emailSender.sendEmail(email);    
  }
  
  /**
   * Sends an array of emails using the supplied array of  
   * formatting email value objects.  The SMTP connection
   * used to connect to the SMTP destination is shared 
   * across all emails.
   * 
   * @param formattingEmailTOs
   *   the templates for the emails to send.
   * @throws FormatterException
   *   thrown if the formatting engine was unable to process the email
   *   (for example due to issues such as invalid template definition
   *   files).
   * @throws MessagingException
   *   thrown if for example the specified address is malformed.
   */
  public void sendFormattedEmails(FormattingEmailTO[] formattingEmailTOs) throws FormatterException, MessagingException 
   {
    OutputFormatter outputFormatter = OutputFormatterFactory.getOutputFormatter();
    Writer formattedOutput = null;
    SimpleEmail email = null;
    List<SimpleEmail> formattedEmails = new ArrayList<SimpleEmail>();
    // Every email is formatted before any is sent. A FormatterException on, say, the third of five
    // therefore sends nothing, though the first two already carry their new bodies.
    for (int i = 0; i < formattingEmailTOs.length; i++) { 
      formattedOutput = outputFormatter.format(formattingEmailTOs[i].getTransformationParameters());
      email = formattingEmailTOs[i].getEmail();
      email.setMessageBody(formattedOutput.toString());
      formattedEmails.add(email);    
    }
    // Passing the whole array in one call lets SimpleEmailSender send all the messages over a
    // single SMTP connection.
    emailSender.sendEmail(formattedEmails.toArray(new SimpleEmail[formattedEmails.size()]));  
   }

  /**
   * Used to internally set up the EmailSender using the
   * mail host.
   * 
   * @param mailHost
   *   the mail host to use to send formatted email.
   */
  protected void setupEmailSender(String mailHost) {
    // This hook is called from the constructor, so any override runs before subclass fields are
    // initialised.
    setEmailSender(new SimpleEmailSender(mailHost));
  }
  
  /**
   * Used to internally set up the EmailSender using the
   * supplied properties.
   * 
   * @param config
   *   the collection of properties to use to send formatted email.
   */
  protected void setupEmailSender(Properties config) {
    setEmailSender(new SimpleEmailSender(config));
  }
   /**
   * Sets the internal emailSender variable.</p>
   * 
   * <p>This convenience method is also used by subclasses.</p> 
   * 
   * @param sender
   *   the mail sender which shall be used internally to send the email.
   */
  protected void setEmailSender(SimpleEmailSender sender) {
    this.emailSender = sender;
  }
}
