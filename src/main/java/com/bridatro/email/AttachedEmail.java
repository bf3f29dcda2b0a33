package com.bridatro.email;

import java.util.List;

/**
 * Extension of the standard SimpleEmail interface which also allows
 * attachments.
 * <p>
 * Note that as per the super-interface(s) this interface provides setter
 * methods (as opposed to fluent methods, for example).
 * 
 *
 */
public interface AttachedEmail extends SimpleEmail
{
  /**
   * Add an attachment to the email
   */
  public void addAttachment(Attachment attachment);

  /**
   * Sets the list of attachments for the email
   */
  public void setAttachments(List<Attachment> list);

  /**
   * Removes a single attachment
   */
  public void removeAttachment(Attachment attachment);

  /**
   * Clears all attachments
   */
  public void clearAttachments();

  /**
   * Returns the complete set of attachments set on the message
   */
  public Attachment[] getAttachments();
}
