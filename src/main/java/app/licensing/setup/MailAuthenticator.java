package app.licensing.setup;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * The mail server authenticator
 */
class MailAuthenticator extends Authenticator {
    /**
     * The parent component
     */
    private final NotificationPage page;
    /**
     * The username
     */
    private final String username;
    /**
     * The password
     */
    private final String password;

    /**
     * Constructor.
     * 
     * @param page - the parent component
     * @param username - the username
     * @param password - the password
     */
    MailAuthenticator(NotificationPage page, String username, String password) {
        // The page reference is stored but never read in this class; only the credentials are
        // used.
        this.page = page;
        this.username = username;
        this.password = password;
    }

    /**
     * Return the credentials.
     * 
     * @return The username and password.
     */
    protected PasswordAuthentication getPasswordAuthentication() {
        // A new PasswordAuthentication is returned on each request, always with the fixed
        // credentials given at construction.
        return new PasswordAuthentication(username, password);
    }
}
