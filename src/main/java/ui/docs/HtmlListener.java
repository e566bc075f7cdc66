/*
 * Applies the HTML documentation option on every item event of the HTML checkbox, whether checked
 * or unchecked.
 */
package ui.docs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class HtmlListener implements ItemListener {

    private final DocumentationPanel ref;

    HtmlListener(DocumentationPanel ref)
    { this.ref = ref; }

    public void itemStateChanged(ItemEvent event)
    { DocumentationPanel.onHtmlToggled(this.ref); }

}
