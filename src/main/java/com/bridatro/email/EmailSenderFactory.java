/*
 * Picks and builds the right sender for an email. Exactly one of mailHost or config is set,
 * depending on which constructor ran, and every factory method branches on whether config is null
 * to pass the same routing to the new sender. The overload of getEmailSender is chosen by the
 * static type of the argument. getFormattedEmailSender(FormattingEmailTO), by contrast, checks the
 * runtime type of the wrapped email. Each call returns a new sender, so callers share nothing.
 */
package com.bridatro.email;

import java.util.Properties;

/**
 * Factory class for the creation of EmailSenders.  A factory is
 * instantiated with either a single mailhost name or with a set
 * of JavaMail session properties.
 * 
 *
 */
public class EmailSenderFactory
{
  /**
   * Only one of these two fields is non-null, and the null test on config in each method tells
   * which constructor ran.
   */
  private Properties config;
  private String mailHost;

  /**
   * Constructs an instance using a single mail host name,
   * pointing to a server running mail forwarding for outbound mail.  
   * 
   * @param mailHost the qualified mail host name that will be used
   *   to send outbound mail   
   */
  public EmailSenderFactory(String mailHost)
  {
    // Rejecting null here guarantees that the mail-host branch of every factory method has a host
    // to pass on.
    if (mailHost == null) throw new IllegalArgumentException ("Mail host may not be null!");
    this.mailHost = mailHost;
  }

  /**
   * Constructs an instance using the properties provided.
   * The application is responsible for providing correct 
   * initialisation to the mail session.
   *   
   * @param config the JavaMail properties to be supplied
   *   to the mail session
   */
  public EmailSenderFactory(Properties config)
  {
    if (config == null) throw new IllegalArgumentException ("Config may not be null!");
    this.config = config;
  }
  
  /**
   * Creates a default EmailSender instance which uses the generic
   * SimpleEmail class.  The mail hostname or properties provided in
   * the constructor are used to route the outbound mail.
   * 
   * @param email
   *   the generic SimpleEmail object which will ultimately be sent
   *   through this EmailSender.  This parameter isn't currently used.
   * @return a SimpleEmailSender which can be used to send emails composed of 
   *   elements of this class.  Note that HTML mark-up isn't processed.
   */
  public SimpleEmailSender getEmailSender(SimpleEmail email) {
    // The argument is never read and only drives overload choice. A variable typed SimpleEmail
    // that holds an AttachedEmail still ends up here and gets a sender that does not add
    // attachments.
    if (config == null) {
      return new SimpleEmailSender(mailHost);
    }
    return new SimpleEmailSender(config);
  }
  
  /**
   * Creates an EmailSender instance able to send attachments.  This
   * EmailSender performs no syntactic checking on the contents of the
   * email (but the JavaMail API may throw AddressExceptions for poorly
   * formed email elements).
   * 
   * <p>The mail hostname or properties provided in the constructor are
   * used to route the outbound mail.</p>
   * 
   * @param email the value object containing the email to send.
   *   This parameter isn't currently used.
   * @return a SimpleEmailSender which can be used to send emails with
   *   attachments.
   */
  public SimpleEmailSender getEmailSender(AttachedEmail email) {
    // The declared return type is SimpleEmailSender, but the object is an AttachedEmailSender,
    // whose createMimeMessage adds the attachments.
    if (config == null) {
      return new AttachedEmailSender(mailHost);
    }
    return new AttachedEmailSender(config);
  }
 
  /**
   * Prepares an Email Sender object which can be used to send formatted 
   * email.  This method inspects the email held by the FormattingEmailTO
   * and returns a sender that supports attachments if the email is an
   * AttachedEmail.
   * 
   * @param formattingEmailTO the template object from which the formatted 
   * email will be produced.
   * 
   * @return a properly configured sender capable of sending formatted 
   *   email.
   */
  public FormattedEmailSender getFormattedEmailSender(FormattingEmailTO formattingEmailTO) {
    
    // The runtime type is tested here because getEmail is typed SimpleEmail. Without the cast, the
    // SimpleEmail overload would always be chosen.
    SimpleEmail email = formattingEmailTO.getEmail();
    if (email instanceof AttachedEmail) {
      return getFormattedEmailSender((AttachedEmail) email);
    }
    return getFormattedEmailSender(email);                               
  }
  
  /**
   * Prepares an Email Sender object which can be used to send formatted 
   * attached email.
   * 
   * @param email the AttachedEmail template object from which the formatted 
   * email will be produced.
   * 
   * @return a properly configured sender capable of sending formatted 
   *   attached email.
   */
  public FormattedEmailSender getFormattedEmailSender(AttachedEmail email) {

    // The same routing choice as the plain senders, but the formatted sender installs an
    // AttachedEmailSender internally.
    if (config == null) {
      return new FormattedAttachedEmailSender(mailHost);
    }
    return new FormattedAttachedEmailSender(config);
    
  }
  
  /**
   * Prepares an Email Sender object which can be used to send formatted 
   * email.
   * 
   * @param email
   *   the generic SimpleEmail object which will ultimately be sent
   *   through this EmailSender.
   * @return a FormattedEmailSender which can be used to send emails composed of 
   *   elements of this class.
   */
  public FormattedEmailSender getFormattedEmailSender(SimpleEmail email) {

    if (config == null) {
      return new FormattedEmailSender(mailHost);
    }
    return new FormattedEmailSender(config);
    
  }

}
