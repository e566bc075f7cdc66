package app.licensing.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener forwarding to the notification page.
 */
class OwnerActionListener implements ActionListener {
    /**
     * The parent component
     */
    private final NotificationPage page;

    /**
     * Constructor.
     * 
     * @param page - the parent component.
     */
    OwnerActionListener(NotificationPage page) {
        this.page = page;
    }

    /**
     * Forward the action to the notification page.
     * 
     * @param e - the event object (not used).
     */
    public void actionPerformed(ActionEvent e) {
        // The event is ignored; every action on the source triggers the page's test email.
        NotificationPage.testEmail(page);
    }
}
