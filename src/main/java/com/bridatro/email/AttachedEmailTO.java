/*
 * SimpleEmailTO subclass that keeps an ordered list of attachments next to the inherited fields,
 * and AttachedEmailSender reads them through getAttachments. The list also takes part in toString,
 * hashCode and equals. The constructor is package-private, so outside code obtains instances
 * through EmailToFactory.
 */
package com.bridatro.email;

import java.util.ArrayList;
import java.util.List;

/**
 * Standard implementation of the AttachedEmail interface.
 * <p>
 * Note that as per the super-class(es) and super-interface(s) this class
 * provides setter methods (as opposed to fluent methods, for example).
 * 
 *
 */
public class AttachedEmailTO extends SimpleEmailTO implements AttachedEmail
{
  /**
   * Default UID
   */
  private static final long serialVersionUID = 1L;

  // Attachment list
  private List<Attachment> attachmentsList = new ArrayList<Attachment>();

  /**
   * Package protected constructor
   */
  AttachedEmailTO()
  {
    super();
  }

  /**
   * adds an attachment
   */
  public void addAttachment(Attachment attachment)
  {
    attachmentsList.add(attachment);
  }

  /**
   * Clears the attachment list
   */
  public void clearAttachments()
  {
    attachmentsList.clear();
  }

  /**
   * removes an attachment
   */
  public void removeAttachment(Attachment attachment)
  {
    attachmentsList.remove(attachment);
  }

  /**
   * Sets an attachment list.
   */
  public void setAttachments(List<Attachment> list)
  {
    // The caller's list is stored itself, not copied, so later changes to it show here. A null
    // list makes add, remove, clear and getAttachments throw NullPointerException.
    this.attachmentsList = list;
  }
  
  /**
   * returns an array of the currently contained attachments
   */
  public Attachment[] getAttachments()
  {
    // A new array is built on each call, so changing the returned array does not affect the stored
    // list.
    return attachmentsList.toArray(new Attachment[attachmentsList.size()]);
  }

  /**
   * Supplements toString message to include attachments
   */
  @Override
  public String toString()
  {
    String root = super.toString();
    // This cuts the superclass string before its last ']' and appends the list's toString, giving
    // for example "...| attachments: [...]". It depends on the superclass string containing ']',
    // since lastIndexOf returning -1 would make substring throw.
    StringBuffer buff = new StringBuffer(root.substring(0, root.lastIndexOf(']')));
    buff.append("| attachments: ");
    buff.append(attachmentsList);
    return buff.toString();
  }

  /**
   * Adds attachments to hashCode
   */
  @Override
  public int hashCode()
  {
    final int PRIME = 31;
    int result = super.hashCode();
    result = PRIME * result + ((attachmentsList == null) ? 0 : attachmentsList.hashCode());
    return result;
  }

  /**
   * Adds attachments to the superclass comparison
   */
  @Override
  public boolean equals(Object obj)
  {
    if (this == obj) {
      return true;
    }
    // The inherited fields are compared first; the getClass check below then guards the cast.
    if (!super.equals(obj)) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    AttachedEmailTO other = (AttachedEmailTO) obj;
    if (attachmentsList == null) {
      if (other.attachmentsList != null) {
        return false;
      }
    } else if (!attachmentsList.equals(other.attachmentsList)) {
      return false;
    }
    return true;
}
}
