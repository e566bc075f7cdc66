package app.licensing.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener forwarding to the key request page.
 */
class PurchaseDialogListener implements ActionListener {
    /**
     * The parent component
     */
    private final KeyRequestPage page;

    /**
     * Constructor.
     * 
     * @param page - the parent component.
     */
    PurchaseDialogListener(KeyRequestPage page) {
        this.page = page;
    }

    /**
     * Forward the action to the key request page.
     */
    public void actionPerformed(ActionEvent e) {
        KeyRequestPage.requestKey(page);
    }
}
