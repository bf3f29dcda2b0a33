/*
 * Attachment with the fixed content type text/html. The content object goes to AbstractAttachment,
 * and AttachedEmailSender pairs it with this type in the MIME part.
 */
package com.bridatro.email;

/**
 * HTML type Attachment, with a content type of "text/html".
 * 
 *
 */
public class HtmlAttachment extends AbstractAttachment implements Attachment
{
  /**
   * Default UID
   */
  private static final long serialVersionUID = 1L;
  
  // Immutable content type
  private static final String CONTENT_TYPE = "text/html";
  
  /**
   * Creates a new HTML Attachment 
   * 
   * @param content the content Object to be added as an attachment
   *   to the email.
   */
  public HtmlAttachment(Object content) {
    super(content);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public String getContentType()
  {
    return CONTENT_TYPE;
  }
  
 }
