/*
 * Sends one email whose body comes from rendering the order.vm template. The SMTP host and port
 * from the arguments go into a Properties object for EmailSenderFactory. The email itself gets a
 * fixed sender and subject, and the third argument as its addressee. A parameter map holding the
 * addressee and an order number goes with the email into a FormattingEmailTO. The factory picks a
 * sender for it, which renders the body and sends it. A wrong argument count prints usage and
 * exits before any argument is read.
 */
package com.bridatro.example;

import com.bridatro.email.EmailSenderFactory;
import com.bridatro.email.EmailToFactory;
import com.bridatro.email.FormattingEmailTO;
import com.bridatro.email.SimpleEmail;
import com.bridatro.email.SimpleEmailSender;
import com.bridatro.format.SingleTransformationParameters;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The library's example: renders order.vm, beside this class, into an email and sends it through
 * EmailSenderFactory.getFormattedEmailSender. Arguments: SMTP host, SMTP port, addressee.
 */
public class SendFormattedEmail
{
  /**
   * Passed as the templatePath of the transformation parameters, so it replaces any template path
   * the formatter's own properties hold.
   */
  private static final String TEMPLATE_PATH = "example/com/bridatro/example";

  public static void main(String[] args) throws Exception
  {
    if (args.length != 3) {
      System.err.println("usage: SendFormattedEmail <smtp host> <smtp port> <to address>");
      // Status 2 marks a usage error, and exiting here keeps the args lookups below from running
      // on a short array.
      System.exit(2);
    }
    Properties config = new Properties();
    config.setProperty(SimpleEmailSender.MAIL_HOST_KEY, args[0]);
    // The port is set under the plain JavaMail key, while the host uses the sender's own constant.
    config.setProperty("mail.smtp.port", args[1]);

    SimpleEmail email = new EmailToFactory().getSimpleEmail();
    email.setSender("orders@example.com");
    email.setSubject("Your order");
    email.addAddressee(args[2]);

    Map<String, Object> parameters = new HashMap<String, Object>();
    // Both entries become template variables: the addressee doubles as the name, and the order
    // number is an Integer.
    parameters.put("name", args[2]);
    parameters.put("order", 1001);
    FormattingEmailTO formattingEmail = new FormattingEmailTO(email,
        new SingleTransformationParameters("order.vm", TEMPLATE_PATH, parameters));

    // The same FormattingEmailTO both chooses the sender and is the email sent by it.
    new EmailSenderFactory(config).getFormattedEmailSender(formattingEmail).sendFormattedEmail(formattingEmail);
    System.out.println("Sent: " + email);
  }
}
