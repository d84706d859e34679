/*
 * Wraps one authenticated JavaMail session, built in the constructor and reused by every sendMail
 * call. Each call builds a single plain-text message and hands it to Transport for delivery.
 */
package app.com.Flipmoney.utilities;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends plain-text mail over SMTP, logged in as the given user. The server is Gmail's over SSL
 * unless the system properties gmail.smtp.host, gmail.smtp.port and gmail.smtp.ssl say otherwise.
 */
public class GMailSender {
    private final Session session;

    public GMailSender(final String user, final String password) {
        Properties props = new Properties();
        props.put("mail.smtp.host", System.getProperty("gmail.smtp.host", "smtp.gmail.com"));
        // Port 465 together with ssl.enable means SSL from the first byte rather than STARTTLS.
        props.put("mail.smtp.port", System.getProperty("gmail.smtp.port", "465"));
        props.put("mail.smtp.ssl.enable", System.getProperty("gmail.smtp.ssl", "true"));
        props.put("mail.smtp.auth", "true");
        // The authenticator returns the constructor's credentials whenever the server asks for a
        // login.
        session = Session.getInstance(props, new javax.mail.Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });
    }

    /**
     * Synchronized, so concurrent calls on one sender deliver one at a time. Transport.send blocks
     * on the network, so Android requires this to run off the main thread. recipients is a
     * comma-separated list, and a malformed address throws before anything is sent.
     */
    public synchronized void sendMail(String subject, String body, String sender, String recipients) throws Exception {
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(sender));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
        message.setSubject(subject);
        message.setText(body);
        Transport.send(message);
    }
}
