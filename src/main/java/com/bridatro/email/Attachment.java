package com.bridatro.email;

import java.io.Serializable;

/**
 * Interface marker/primary agreement for classes of type Attachment which
 * can be added as attachments to the AttachedEmail class.
 * <p>
 * This interface should be considered as a root interface for all attachments.
 * Three implementations are also defined: GenericAttachment, HtmlAttachment and
 * PdfAttachment.
 * 
 *
 */
public interface Attachment extends Serializable
{
  /**
   * Gets the content type to set against the attachment
   */
  String getContentType();

  /**
   * Retrieves the internal content (to be streamed to the output)
   */
  Object getContent();

  /**
   * Gets the file name to be associated with the attachment
   */
  String getFileName();

  /**
   * Specifies the file name to be associated with the attachment
   */
  void setFileName(String fileName); 
}
