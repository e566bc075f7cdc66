package app.licensing.setup;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Keeps a row's key panel enabled only while that row's radio button is selected.
 */
class RowSelectionListener implements ItemListener {
    /**
     * The parent component
     */
    private final ProductKeyPage page;
    /**
     * The associated row
     */
    private final CombinedKeyPanel panel;

    /**
     * Constructor.
     * 
     * @param page - the parent component
     * @param panel - the associated panel
     */
    RowSelectionListener(ProductKeyPage page, CombinedKeyPanel panel) {
        // The page is stored but not used by this listener.
        this.page = page;
        this.panel = panel;
    }

    /**
     * Enable the key panel if the row's radio button is selected.
     * 
     * @param e - the event object (not used).
     */
    public void itemStateChanged(ItemEvent e) {
        // The event is ignored and the radio button's state is read directly, so selection and
        // deselection events are handled alike.
        panel.getKeyPanel().setInputEnabled(panel.getRadioButton().isSelected());
    }
}
