/*
 * Wizard page that collects the administrator address, the license server's sender address and the
 * SMTP host, port, user and password. It loads them once from the product object cast to
 * NotificationSettings and saves them back when the page may proceed. All rows share one
 * GridBagLayout whose single constraints object is changed and re-applied for each component. The
 * Test button reaches sendTestEmail through the static testEmail accessor; that method checks the
 * fields, builds a session with createSession and composes a draft. It then hands the draft to
 * sendMessage, which copies it into a fresh message addressed to the administrator, and reports
 * the outcome in a dialog.
 */
package app.licensing.setup;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.IOException;
import java.net.Inet6Address;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import app.installer.NotificationSettings;
import app.ui.StyledButton;
import app.ui.StyledTextField;
import app.update.InstallerContext2;
import app.util.Log;
import app.widgets.ComponentFactory;
import app.wizard.WizardPage;

public class NotificationPage
        extends WizardPage {
    /**
     * The outer panel returned as the page content.
     */
    private final Component component;
    private final JTextField adminEmailField;
    private final JTextField licenseServerEmailField;
    private final JTextField hostField;
    private final JTextField portField;
    private final JTextField userField;
    private final JTextField passwordField;
    /**
     * Guards onEnter so stored settings are copied into the fields only the first time; edits
     * survive when the page is entered again.
     */
    private boolean initialized = false;

    public NotificationPage() {
        JPanel panel1 = new JPanel();
        panel1.setOpaque(false);

        // GridBagLayout.setConstraints stores a clone of the constraints, insets included, so the
        // one constraints object below can be changed between components.
        GridBagLayout layoutManager0 = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        panel1.setLayout(layoutManager0);

        JComponent title = ComponentFactory.createHeader("Administrator Email");
        JLabel label0 = new JLabel("Email: ");
        StyledTextField field0 = new StyledTextField();
        // Headers span the rest of the row (gridwidth 0 is REMAINDER) and stretch horizontally
        // (fill 2 is HORIZONTAL).
        constraints.weightx = 1.0D;
        constraints.gridwidth = 0;
        constraints.fill = 2;
        layoutManager0.setConstraints(title, constraints);
        // Labels start a new row, anchored west (17), indented 10 pixels and given no extra width.
        constraints.insets.top = 5;
        constraints.insets.left = 10;
        constraints.anchor = 17;
        constraints.gridwidth = 1;
        constraints.weightx = 0.0D;
        layoutManager0.setConstraints(label0, constraints);
        // The field takes the rest of the row and all extra horizontal space, with a 10 pixel
        // right margin.
        constraints.insets.left = 0;
        constraints.insets.right = 10;
        constraints.gridwidth = 0;
        constraints.weightx = 1.0D;
        layoutManager0.setConstraints(field0, constraints);
        constraints.weightx = 0.0D;
        this.adminEmailField = field0;
        panel1.add(title);
        panel1.add(label0);
        panel1.add(field0);
        label0.setOpaque(false);

        // The same local variables are reused for the second section; the earlier components are
        // already added to the panel.
        title = ComponentFactory.createHeader("License Server Email");
        label0 = new JLabel("Email: ");
        // Prefilled with defaultSender's result, which is null when neither the host name nor the
        // address can be found.
        field0 = new StyledTextField(defaultSender());
        // A 30 pixel top inset separates this section from the one above, and the 10 pixel right
        // inset left by the previous field is cleared for the header.
        constraints.insets.top = 30;
        constraints.insets.right = 0;
        constraints.weightx = 1.0D;
        constraints.gridwidth = 0;
        constraints.fill = 2;
        layoutManager0.setConstraints(title, constraints);
        constraints.insets.top = 5;
        constraints.insets.left = 10;
        constraints.anchor = 17;
        constraints.gridwidth = 1;
        constraints.weightx = 0.0D;
        layoutManager0.setConstraints(label0, constraints);
        constraints.insets.left = 0;
        constraints.insets.right = 10;
        constraints.gridwidth = 0;
        constraints.weightx = 1.0D;
        layoutManager0.setConstraints(field0, constraints);
        constraints.weightx = 0.0D;
        this.licenseServerEmailField = field0;
        panel1.add(title);
        panel1.add(label0);
        panel1.add(field0);
        label0.setOpaque(false);

        title = ComponentFactory.createHeader("Mail Server");
        label0 = new JLabel("Host: ");
        StyledTextField field1 = new StyledTextField();
        JLabel label2 = new JLabel(" : ");
        // The port field starts at the standard SMTP port 25 and is six columns wide.
        StyledTextField field2 = new StyledTextField("25", 6);
        JLabel label3 = new JLabel("User name: ");
        JTextField field3 = new StyledTextField();
        JLabel label4 = new JLabel("Password: ");
        JPasswordField password = new JPasswordField();
        JButton button = new StyledButton("Test");
        button.setMnemonic('T');
        button.setOpaque(false);
        // A nested GridBagLayout puts host, a colon label and port on one line; only the host
        // field takes extra width, and the port ends that line.
        GridBagLayout layoutManager1 = new GridBagLayout();
        GridBagConstraints constraints1 = new GridBagConstraints();
        constraints1.weightx = 1.0D;
        constraints1.fill = 2;
        layoutManager1.setConstraints(field1, constraints1);
        constraints1.weightx = 0.0D;
        layoutManager1.setConstraints(label2, constraints1);
        constraints1.gridwidth = 0;
        layoutManager1.setConstraints(field2, constraints1);
        JComponent panel0 = new JPanel(layoutManager1);
        panel0.setOpaque(false);
        panel0.add(field1);
        panel0.add(label2);
        panel0.add(field2);
        constraints.insets.top = 30;
        constraints.insets.right = 0;
        constraints.weightx = 1.0D;
        constraints.gridwidth = 0;
        constraints.fill = 2;
        layoutManager0.setConstraints(title, constraints);
        constraints.insets.top = 5;
        constraints.insets.left = 10;
        constraints.anchor = 17;
        constraints.gridwidth = 1;
        constraints.weightx = 0.0D;
        // Host, user name and password labels share the same west-anchored label constraints.
        layoutManager0.setConstraints(label0, constraints);
        layoutManager0.setConstraints(label3, constraints);
        layoutManager0.setConstraints(label4, constraints);

        constraints.insets.left = 0;
        constraints.weightx = 1.0D;
        constraints.insets.right = 10;
        // With gridwidth still 1, the user name field does not end its row, so the password label
        // and field follow on the same line.
        layoutManager0.setConstraints(field3, constraints);

        constraints.gridwidth = 0;
        // The password field and the host:port panel each end their row.
        layoutManager0.setConstraints(password, constraints);
        layoutManager0.setConstraints(panel0, constraints);
        constraints.insets.right = 0;
        constraints.weightx = 0.0D;
        // The Test button sits alone on a last row, aligned east (13) at its natural size (fill 0
        // is NONE).
        constraints.anchor = 13;
        constraints.fill = 0;
        layoutManager0.setConstraints(button, constraints);
        this.hostField = field1;
        this.portField = field2;
        this.userField = field3;
        this.passwordField = password;
        panel1.add(title);
        panel1.add(label0);
        panel1.add(panel0);
        panel1.add(label3);
        panel1.add(field3);
        panel1.add(label4);
        panel1.add(password);
        panel1.add(button);
        label0.setOpaque(false);
        label3.setOpaque(false);
        label4.setOpaque(false);
        button.addActionListener(new OwnerActionListener(this));
        this.component = panel1;
    }

    public Component getComponent() {
        return this.component;
    }

    public String getTitle() {
        return "Notification Message (optional)";

    }

    public String getDescription() {
        return "Configure license server notification message. The license server will send out notification message when user fail to acquire license.";

    }

    public boolean isSkippable() {
        return true;
    }

    /**
     * On the first entry only, loads the settings and fills every field; a null license server
     * address falls back to the generated default sender.
     */
    public void onEnter() {
        super.onEnter();
        if (!this.initialized) {
            this.initialized = true;
            NotificationSettings settings = (NotificationSettings) InstallerContext2.getInstance()
                    .getProduct();
            settings.loadSettings();
            this.adminEmailField.setText(settings.getAdminEmail());
            if (settings.getLicenseServerEmail() == null) {
                this.licenseServerEmailField.setText(defaultSender());
            } else {
                this.licenseServerEmailField.setText(settings.getLicenseServerEmail());
            }
            this.hostField.setText(settings.getHost());
            this.portField.setText(settings.getMailPort());
            this.userField.setText(settings.getUser());
            this.passwordField.setText(settings.getPassword());
        }
    }

    /**
     * Saves all six field values through NotificationSettings only when the base class allows
     * proceeding, and returns that same result.
     */
    public boolean canProceed() {
        boolean success = super.canProceed();
        if (success) {
            NotificationSettings settings = (NotificationSettings) InstallerContext2.getInstance()
                    .getProduct();
            settings.saveSettings(this.adminEmailField.getText(),
                    this.licenseServerEmailField.getText(), this.hostField.getText(), this.portField.getText(),
                    this.userField.getText(), this.passwordField.getText());
        }
        return success;
    }

    /**
     * Checks run in the order admin email, host, port. The first empty one shows a warning dialog
     * (type 2), takes focus and stops the method. Only the admin email is trimmed before its
     * check.
     */
    private void sendTestEmail() {
        String adminEmail = this.adminEmailField.getText();
        String licenseServerEmail = this.licenseServerEmailField.getText();
        String host = this.hostField.getText();
        String port = this.portField.getText();

        if ((adminEmail == null) || (adminEmail.trim().length() == 0)) {
            JOptionPane.showMessageDialog(this.component, "Please set the email", "Invalid Setting", 2);
            this.adminEmailField.requestFocus();
            return;
        }
        if ((host == null) || (host.length() == 0)) {
            JOptionPane.showMessageDialog(this.component, "Please set the mail server's host", "Invalid Setting", 2);
            this.hostField.requestFocus();
            return;
        }
        if ((port == null) || (port.length() == 0)) {
            JOptionPane.showMessageDialog(this.component, "Please set the mail server's port", "Invalid Setting", 2);
            this.portField.requestFocus();
            return;
        }
        String user = this.userField.getText();
        String password = this.passwordField.getText();
        // A blank sender becomes null, so the sender generated from the host name is used instead.
        if ((licenseServerEmail != null) && (licenseServerEmail.trim().length() == 0)) {
            licenseServerEmail = null;
        }
        try {
            Session session = createSession(host, port, user, password);
            Message message = new MimeMessage(session);
            // The host name is tried first, then the address text; the value is null when both
            // lookups throw.
            String hostname;
            try {
                hostname = Inet6Address.getLocalHost().getHostName();
            } catch (Exception ex) {
                try {
                    hostname = Inet6Address.getLocalHost().getHostAddress();
                } catch (Exception ex2) {
                    hostname = null;
                }
            }
            // If the explicit sender cannot be parsed or set, the error is only logged and the
            // generated sender is not tried.
            if (licenseServerEmail != null) {
                try {
                    message.setFrom(new InternetAddress(licenseServerEmail));
                } catch (Exception ex3) {
                    Log.error(ex3);
                }
            } else if (hostname != null) {
                try {
                    message.setFrom(new InternetAddress("license.server@" + hostname));
                } catch (Exception ex) {
                    Log.error("Failed to set the email's sender: " + hostname);
                    Log.error(ex);
                }
            }

            // When the host is known, it is appended in parentheses to subject and body; for
            // example, host build7 makes the subject end with (build7).
            message.setSubject("Test Message from Example Suite Floating License Server"
                    + (hostname == null ? "" : new StringBuffer().append(" (").append(hostname).append(")").toString()));
            message.setContent("This is a test message from Example Suite Floating License Server"
                    + (hostname == null ? "" : new StringBuffer().append(" (").append(hostname).append(")").toString()),
                    "text/plain");
            sendMessage(session, message, adminEmail);

            JOptionPane.showMessageDialog(this.component, "Email is sent, please check the email.",
                    "Test Email Sent", 1);
        } catch (Exception ex) {
            // On failure, the exception text and every stack frame, each on its own indented line,
            // are shown in a scrollable error dialog (type 0).
            Log.error(ex);
            StringBuffer buffer = new StringBuffer();
            buffer.append(ex.toString());
            StackTraceElement[] stackTraces = ex.getStackTrace();
            int traceCount = stackTraces == null ? 0 : stackTraces.length;
            for (int i = 0; i < traceCount; i++) {
                buffer.append("\n   ");
                buffer.append(stackTraces[i].toString());
            }
            JComponent scrollPane = new JScrollPane(new JTextArea(buffer.toString()));
            scrollPane.setPreferredSize(new Dimension(500, 300));
            JOptionPane.showMessageDialog(this.component, scrollPane, "Test Email Failed", 0);
        }
    }

    /**
     * Writes host, port and the auth flag into the JVM system properties and builds a new session
     * from them. Authentication is on only when the user name is non-empty; then a
     * MailAuthenticator holding this page, the user and the password is attached.
     */
    public Session createSession(String host, String port, String user, String password) {
        Properties properties = System.getProperties();
        properties.put("mail.smtp.host", host);
        properties.put("mail.smtp.port", port);
        MailAuthenticator authenticator = null;

        if ((user != null) && (user.length() > 0)) {
            authenticator = new MailAuthenticator(this, user, password);
            
        }

        if (authenticator != null) {
            properties.put("mail.smtp.auth", "true");
        } else {
            properties.put("mail.smtp.auth", "false");
        }
        // getInstance creates a new session on each call, so the current properties and
        // authenticator are used.
        Session session = Session.getInstance(properties, authenticator);
        session.setDebug(false);
        return session;
    }

    /**
     * Sends a fresh message built in the given session rather than the draft. It stamps the
     * current date, copies the draft's first sender, addresses only targetAddress, and copies
     * content, subject, description and data handler. The copied data handler replaces the one
     * that setContent installed.
     */
    public void sendMessage(Session session, Message copy, String targetAddress)
            throws MessagingException, IOException {
        Message message = new MimeMessage(session);
        message.setSentDate(new Date());


        message.setFrom(copy.getFrom()[0]);

        message.setRecipient(Message.RecipientType.TO, new InternetAddress(targetAddress));
        message.setContent(copy.getContent(), copy.getContentType());
        message.setSubject(copy.getSubject());
        message.setDescription(copy.getDescription());
        message.setDataHandler(copy.getDataHandler());
        session.getTransport("smtp");
        // Transport.send uses the session the message was created in.
        Transport.send(message);
    }

    /**
     * Same lookup as in sendTestEmail: the host name, or the address text when the name lookup
     * throws, with null when both fail.
     */
    private String defaultSender() {
        String hostname;
        try {
            hostname = Inet6Address.getLocalHost().getHostName();
        } catch (Exception ex1) {
            try {
                hostname = Inet6Address.getLocalHost().getHostAddress();
            } catch (Exception ex) {
                hostname = null;
            }
        }
        if (hostname != null) {
            return "license.server@" + hostname;
        }
        return null;
    }

    // Accessor used by the Test button's listener.
    static void testEmail(NotificationPage page) {
        page.sendTestEmail();
    }
}
