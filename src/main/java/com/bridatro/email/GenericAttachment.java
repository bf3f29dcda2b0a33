/*
 * Attachment whose content type is chosen by the caller and defaults to text/plain. The content
 * object is passed to AbstractAttachment, and AttachedEmailSender pairs it with this type when it
 * builds the MIME part.
 */
package com.bridatro.email;

/**
 * Generic Attachment type which can be used to contain any content, provided
 * the content type is also provided.
 * 
 *
 */
public class GenericAttachment extends AbstractAttachment implements Attachment
{
  /**
   * Default UID
   */
  private static final long serialVersionUID = 1L;
  
  /**
   * Default content type to use when only a content item object 
   * is specified.
   */
  public static final String PLAIN_TEXT = "text/plain";

  // Immutable content type
  private final String contentType;
  
  /**
   * This constructor which specifies only the content item will
   * default the content type to plain text "text/plain".
   * 
   * @param content the content Object to be added as an attachment
   *   to the email.  
   */
  public GenericAttachment(Object content) {
    super(content);
    contentType = PLAIN_TEXT;
    
  }
  
  /**
   * Creates a new GenericAttachment, specifying both the content 
   * type and the attachment object.</p>
   * 
   * @param contentType the content type for the attachment.
   * @param content the content Object to be added as an attachment
   *   to the email.
   * @throws java.lang.IllegalArgumentException if the content type is null.
   */
  public GenericAttachment(String contentType, Object content) {
    super(content);
    
    // The check comes after super(content) because the superclass call must come first. Rejecting
    // null here means getContentType never hands a null type to the MIME part.
    if (contentType == null) throw new IllegalArgumentException("Content type may not be null");

    this.contentType = contentType;
    
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public String getContentType()
  {
    return contentType;
  }
}
