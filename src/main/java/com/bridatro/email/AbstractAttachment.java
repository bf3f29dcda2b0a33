package com.bridatro.email;

/**
 * Base of the attachment types: holds the content and file name, while each subclass gives its
 * content type.
 */
public abstract class AbstractAttachment implements Attachment
{
  private static final long serialVersionUID = 1L;

  private final Object content;
  private String fileName;

  protected AbstractAttachment(Object content)
  {
    this.content = content;
  }

  public Object getContent()
  {
    return content;
  }

  public String getFileName()
  {
    return fileName;
  }

  public void setFileName(String fileName)
  {
    this.fileName = fileName;
  }
}
