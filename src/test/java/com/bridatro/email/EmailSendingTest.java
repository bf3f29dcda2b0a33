/*
 * Sends mail through EmailSenderFactory to an in-process GreenMail SMTP server and reads back what
 * arrived: a plain message, several messages in one call, attachments, raw PDF bytes, and bodies
 * rendered from the order.vm template. Each test builds a fresh factory with senders(), fills an
 * email with fill(), sends it, and then inspects the server's received messages. The template
 * tests borrow templatePath() and order() from VelocityOutputFormatterTest, so they depend on that
 * test's template resource and map keys.
 */
package com.bridatro.email;

import static com.bridatro.format.VelocityOutputFormatterTest.order;
import static com.bridatro.format.VelocityOutputFormatterTest.templatePath;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bridatro.format.SingleTransformationParameters;

import java.util.Properties;

import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.Rule;
import org.junit.Test;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

public class EmailSendingTest
{
  /**
   * The rule starts a new SMTP server on a free port before each test and stops it afterwards, so
   * received messages never carry over between tests; the port is only known once the rule has
   * run, which is why senders() reads it on each call.
   */
  @Rule
  public final GreenMailRule server = new GreenMailRule(ServerSetupTest.SMTP.dynamicPort());

  private final EmailToFactory emails = new EmailToFactory();

  /**
   * The port goes under the standard JavaMail property, while the host goes under the project's
   * own key constant.
   */
  private EmailSenderFactory senders()
  {
    Properties config = new Properties();
    config.setProperty(SimpleEmailSender.MAIL_HOST_KEY, "localhost");
    config.setProperty("mail.smtp.port", String.valueOf(server.getSmtp().getPort()));
    return new EmailSenderFactory(config);
  }

  /**
   * Generic so the caller gets back its own subtype, such as AttachedEmail, without a cast; the
   * template tests pass a null body and expect the rendered text to take its place.
   */
  private <T extends SimpleEmail> T fill(T email, String to, String body) throws Exception
  {
    email.setSender("shop@example.com");
    email.setSubject("Your order");
    email.setMessageBody(body);
    email.addAddressee(to);
    return email;
  }

  @Test
  public void sendsOnePlainEmail() throws Exception
  {
    SimpleEmail email = fill(emails.getSimpleEmail(), "ann@example.com", "Ready");
    email.addAddressee(Message.RecipientType.CC, new InternetAddress("bob@example.com"));
    senders().getEmailSender(email).sendEmail(email);

    MimeMessage[] received = server.getReceivedMessages();
    // Two, because GreenMail stores one copy per recipient: ann as addressee plus bob on CC.
    assertEquals(2, received.length);
    assertEquals("Your order", received[0].getSubject());
    assertEquals(new InternetAddress("shop@example.com"), received[0].getFrom()[0]);
    assertEquals("bob@example.com", received[0].getRecipients(Message.RecipientType.CC)[0].toString());
    assertEquals("Ready", GreenMailUtil.getBody(received[0]));
  }

  @Test
  public void sendsManyOverOneConnection() throws Exception
  {
    SimpleEmail first = fill(emails.getSimpleEmail(), "ann@example.com", "One");
    SimpleEmail second = fill(emails.getSimpleEmail(), "bob@example.com", "Two");
    // The array overload sends both emails through the one sender chosen for the first email.
    senders().getEmailSender(first).sendEmail(new SimpleEmail[] {first, second});

    // Each lookup picks out the mail addressed to a single recipient, so the two checks cannot see
    // each other's message.
    assertEquals(1, server.getReceivedMessagesForDomain("ann@example.com").length);
    assertEquals("Two", GreenMailUtil.getBody(server.getReceivedMessagesForDomain("bob@example.com")[0]));
  }

  @Test
  public void sendsAttachmentsAsPartsAfterTheText() throws Exception
  {
    AttachedEmail email = fill(emails.getAttachedEmail(), "ann@example.com", "See attached");
    Attachment html = new HtmlAttachment("<p>receipt</p>");
    html.setFileName("receipt.html");
    email.addAttachment(html);
    email.addAttachment(new GenericAttachment("text/xml", "<item/>"));
    senders().getEmailSender(email).sendEmail(email);

    // The expected layout is the message text first as an inline part, then one part per
    // attachment in the order added.
    Multipart parts = (Multipart) server.getReceivedMessages()[0].getContent();
    assertEquals(3, parts.getCount());
    assertEquals("See attached", parts.getBodyPart(0).getContent());
    assertEquals(Part.INLINE, parts.getBodyPart(0).getDisposition());
    // HtmlAttachment gives its part a text/html type and the file name set on it; the
    // GenericAttachment was built with an explicit text/xml type and goes out with an attachment
    // disposition.
    assertTrue(parts.getBodyPart(1).getContentType().startsWith("text/html"));
    assertEquals("receipt.html", parts.getBodyPart(1).getFileName());
    assertEquals("<p>receipt</p>", parts.getBodyPart(1).getContent());
    assertTrue(parts.getBodyPart(2).getContentType().startsWith("text/xml"));
    assertEquals(Part.ATTACHMENT, parts.getBodyPart(2).getDisposition());
  }

  @Test
  public void sendsPdfBytesIntact() throws Exception
  {
    // Mixes ordinary text bytes with bytes above 0x7F and a zero byte, which a text charset
    // conversion would alter, so the byte-for-byte comparison below shows the PDF part travelled
    // as binary.
    byte[] pdf = {'%', 'P', 'D', 'F', '-', '1', '.', '4', '\n', '%', (byte) 0xE2, (byte) 0xE3, 0, (byte) 0xFF};
    AttachedEmail email = fill(emails.getAttachedEmail(), "ann@example.com", "Invoice");
    Attachment attachment = new PdfAttachment(pdf);
    attachment.setFileName("invoice.pdf");
    email.addAttachment(attachment);
    senders().getEmailSender(email).sendEmail(email);

    // Part 0 holds the Invoice text, so the PDF is part 1.
    BodyPart part = ((Multipart) server.getReceivedMessages()[0].getContent()).getBodyPart(1);
    assertTrue(part.getContentType().startsWith("application/pdf"));
    assertEquals("invoice.pdf", part.getFileName());
    assertArrayEquals(pdf, part.getInputStream().readAllBytes());
  }

  @Test
  public void rendersTheTemplateIntoTheBody() throws Exception
  {
    // FormattingEmailTO pairs the email with its template parameters; the factory picks the sender
    // from it, and the rendered text becomes the otherwise null body.
    FormattingEmailTO formatting = new FormattingEmailTO(fill(emails.getSimpleEmail(), "ann@example.com", null),
        new SingleTransformationParameters("order.vm", templatePath(), order("Ann", 7)));
    senders().getFormattedEmailSender(formatting).sendFormattedEmail(formatting);

    assertEquals("Dear Ann, order 7 is ready.", GreenMailUtil.getBody(server.getReceivedMessages()[0]));
  }

  @Test
  public void rendersManyAndKeepsAttachments() throws Exception
  {
    // The first email carries an attachment and the second does not, yet a single sender handles
    // both.
    AttachedEmail attached = fill(emails.getAttachedEmail(), "ann@example.com", null);
    attached.addAttachment(new GenericAttachment("note"));
    FormattingEmailTO[] formatting = {
      new FormattingEmailTO(attached, new SingleTransformationParameters("order.vm", templatePath(), order("Ann", 1))),
      new FormattingEmailTO(fill(emails.getSimpleEmail(), "bob@example.com", null),
          new SingleTransformationParameters("order.vm", templatePath(), order("Bob", 2))),
    };
    FormattedEmailSender sender = senders().getFormattedEmailSender(formatting[0]);
    // The sender is chosen from the first element only, and the attached kind is needed for the
    // note to survive; it still has to send the plain second email.
    assertTrue(sender instanceof FormattedAttachedEmailSender);
    sender.sendFormattedEmails(formatting);

    Multipart parts = (Multipart) server.getReceivedMessagesForDomain("ann@example.com")[0].getContent();
    // Rendering fills part 0 and keeps the attachment after it, while the plain email arrives
    // without parts, so its whole body is read.
    assertEquals("Dear Ann, order 1 is ready.", parts.getBodyPart(0).getContent());
    assertEquals("note", parts.getBodyPart(1).getContent());
    assertEquals("Dear Bob, order 2 is ready.",
        GreenMailUtil.getBody(server.getReceivedMessagesForDomain("bob@example.com")[0]));
  }
}
