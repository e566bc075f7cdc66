/*
 * Re-applies the online help documentation option with the checkbox's current state on every item
 * event, checked or unchecked.
 */
package ui.docs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OnlineHelpListener implements ItemListener {

    private final DocumentationPanel ref;

    OnlineHelpListener(DocumentationPanel ref)
    { this.ref = ref; }

    public void itemStateChanged(ItemEvent event)
    { DocumentationPanel.onOnlineHelpToggled(this.ref); }

}
