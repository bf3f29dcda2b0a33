/*
 * FormattedEmailSender variant whose internal sender is an AttachedEmailSender, so formatted
 * emails that are AttachedEmails keep their attachments. It only overrides the two
 * setupEmailSender hooks that the superclass constructors call. The attachment-capable sender is
 * therefore in place before construction finishes.
 */
package com.bridatro.email;

import java.util.Properties;

/**
 * Extension of the {@code FormattedEmailSender} to allow the sending
 * of attached formatted emails.
 *
 */
public class FormattedAttachedEmailSender extends FormattedEmailSender
{
  /**
   * Initialise a FormattedAttachedEmailSender which sends mail through
   * the given mail host.
   */  
  public FormattedAttachedEmailSender(String mailHost)
  {
    super(mailHost);
  }

  /**
   * Initialise a FormattedAttachedEmailSender such that all properties are
   * set from the supplied properties object.
   */  
  public FormattedAttachedEmailSender(Properties config)
  {
    super(config);
  }
  
  /**
   * Creates a concrete AttachedEmailSender instance and sets the 
   * instance's internal {@code emailSender} variable.</p>
   * 
   * <p>This method is called if the constructor 
   * uses the string mailhost parameter.</p>
   * 
   * @param mailHost
   *   the qualified mailhost (forwarding host) which shall be used
   *   to send attached email.
   */
  protected void setupEmailSender(String mailHost)
  {
    // This runs inside the superclass constructor, before any subclass constructor body. It
    // therefore relies only on its argument.
    setEmailSender(new AttachedEmailSender(mailHost));
  }

  /**
   * Creates a concrete AttachedEmailSender OBJECT using the supplied
   * properties representing the properties required to locate and send
   * SMTP-based email.</p>
   * 
   * <p>This method is called if the constructor 
   * uses the properties parameter.</p>
   * 
   * @param config
   *   the properties representing the properties required to locate and 
   *   send SMTP-based email.
   */
  protected void setupEmailSender (Properties config)
  {
    setEmailSender (new AttachedEmailSender (config));
  }
}
