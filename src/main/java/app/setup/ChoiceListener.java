/*
 * Copies the edition combo box's current selection into the component settings on every item
 * event; a combo change fires both a deselect and a select event, so the same value is written
 * twice.
 */
package app.setup;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.edition.EditionComboBox;
import app.settings.ComponentSettings;

class ChoiceListener implements ItemListener {

    private final ChoicePanel ref;
    private final ComponentSettings ctx;
    private final EditionComboBox combo;

    ChoiceListener(ChoicePanel panel, ComponentSettings ctx, EditionComboBox combo) {
        this.ref = panel;
        this.ctx = ctx;
        this.combo = combo;
    }

    public void itemStateChanged(ItemEvent event) {
        String choice = combo.getSelectedEdition();
        ctx.setEdition(choice);
    }

}
