/*
 * Tests emails built through EmailToFactory. Addressees are grouped by recipient type, and a
 * comma-separated string yields several addressees. A malformed address raises AddressException.
 * Attachments can be added, removed by instance and cleared, and they keep their order. Each
 * attachment class reports its content type, and GenericAttachment refuses a null one. Two emails
 * with the same fields are equal and hash alike, and an archivable email built from another shares
 * its subject.
 */
package com.bridatro.email;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Date;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import org.junit.Test;

public class EmailComposeTest
{
  private final EmailToFactory factory = new EmailToFactory();

  /**
   * Sets fixed values on every field, so two calls with the same attachment give emails with equal
   * fields.
   */
  private AttachedEmail attachedEmail(Attachment attachment) throws AddressException
  {
    AttachedEmail email = factory.getAttachedEmail();
    email.setSender("shop@example.com");
    email.setSubject("Order");
    email.setMessageBody("Ready");
    email.addAddressee("ann@example.com");
    email.addAttachment(attachment);
    return email;
  }

  @Test
  public void recipientsAreGroupedByType() throws Exception
  {
    SimpleEmail email = factory.getSimpleEmail();
    // One string with two comma-separated addresses becomes two TO addressees, and the display
    // name stays on the second.
    email.addAddressee("ann@example.com, Bob <bob@example.com>");
    email.addAddressee(Message.RecipientType.CC, new InternetAddress("cy@example.com"));
    email.addAddressees(Message.RecipientType.BCC, InternetAddress.parse("di@example.com"));
    email.setReplyTo("desk@example.com");

    assertArrayEquals(new Address[] {new InternetAddress("ann@example.com"), new InternetAddress("Bob <bob@example.com>")},
        email.getAddressees(Message.RecipientType.TO));
    assertEquals(new InternetAddress("cy@example.com"), email.getAddressees(Message.RecipientType.CC)[0]);
    assertEquals(new InternetAddress("di@example.com"), email.getAddressees(Message.RecipientType.BCC)[0]);
    assertEquals(new InternetAddress("desk@example.com"), email.getReplyTo());
    // No charset is ever set, so the email keeps DEFAULT_CHARSET.
    assertEquals(SimpleEmail.DEFAULT_CHARSET, email.getCharset());
  }

  @Test(expected = AddressException.class)
  public void malformedAddressIsRefused() throws Exception
  {
    factory.getSimpleEmail().addAddressee("ann@@example..com>");
  }

  @Test
  public void attachmentsAreAddedRemovedAndListed() throws Exception
  {
    Attachment html = new HtmlAttachment("<p>hi</p>");
    Attachment pdf = new PdfAttachment(new byte[] {1});
    Attachment csv = new GenericAttachment("text/csv", "a,b");
    AttachedEmail email = attachedEmail(html);
    email.addAttachment(pdf);
    email.addAttachment(csv);
    // Removing pdf leaves html then csv in the order they were added.
    email.removeAttachment(pdf);

    assertArrayEquals(new Attachment[] {html, csv}, email.getAttachments());
    assertEquals("text/html", html.getContentType());
    assertEquals("application/pdf", pdf.getContentType());
    // The one-argument GenericAttachment defaults to text/plain.
    assertEquals("text/plain", new GenericAttachment("x").getContentType());
    email.clearAttachments();
    assertEquals(0, email.getAttachments().length);
  }

  @Test(expected = IllegalArgumentException.class)
  public void genericAttachmentNeedsAContentType()
  {
    new GenericAttachment(null, "x");
  }

  @Test
  public void emailsWithTheSameFieldsAreEqual() throws Exception
  {
    Attachment attachment = new GenericAttachment("text/csv", "a,b");
    AttachedEmail one = attachedEmail(attachment);
    // Both emails hold the same attachment instance, so their equality does not rest on how
    // attachments compare.
    AttachedEmail two = attachedEmail(attachment);
    assertEquals(one, two);
    assertEquals(one.hashCode(), two.hashCode());
    two.setSubject("Other");
    // Changing one field, the subject, is enough to make the emails unequal.
    assertNotEquals(one, two);

    ArchivableEmail archived = factory.getArchivableEmail(one);
    archived.setSentDate(new Date(0));
    ArchivableEmail again = factory.getArchivableEmail(attachedEmail(attachment));
    // Both archived copies get the same sent date, so the date plays no part in whether they
    // compare equal.
    again.setSentDate(new Date(0));
    assertEquals(archived, again);
    // assertSame shows that the archivable email holds the source's own subject object.
    assertSame(one.getSubject(), archived.getSubject());
    // Built without a source email, it starts with a null subject.
    assertNull(factory.getArchivableEmail().getSubject());
  }
}
