/*
 * Attachment with the fixed content type application/pdf. The content object goes to
 * AbstractAttachment, and AttachedEmailSender uses it with this type for the MIME part.
 */
package com.bridatro.email;

/**
 * PDF Attachment type.
 * 
 *
 */
public class PdfAttachment extends AbstractAttachment implements Attachment
{
  /**
   * Default UID
   */
  private static final long serialVersionUID = 1L;
  
  // Immutable content type
  private static final String CONTENT_TYPE = "application/pdf";
  
  /**
   * Creates a new PDF Attachment using the supplied object.
   * @param content the content Object to be added as an attachment
   *   to the email.  
   */
  public PdfAttachment(Object content) {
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
