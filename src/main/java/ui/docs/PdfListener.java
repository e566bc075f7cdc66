/*
 * On each item event of the PDF checkbox, applies the PDF option with the box's current state.
 */
package ui.docs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PdfListener implements ItemListener {

    private final DocumentationPanel ref;

    PdfListener(DocumentationPanel ref)
    { this.ref = ref; }

    public void itemStateChanged(ItemEvent event) {
        DocumentationPanel.onPdfToggled(this.ref);
    }

}
