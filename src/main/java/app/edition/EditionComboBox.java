package app.edition;

import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

import app.ui.StyledComboBox;

/**
 * Lets the user pick one of a product's editions.
 */
public class EditionComboBox {

    private final JComboBox combo;

    /**
     * Starts at the selected edition, or at the first one when selected is not listed. The combo
     * is named after the product code.
     */
    public EditionComboBox(String[] editions, String selected, String productCode) {
        // Each entry of editions is one item; DefaultComboBoxModel selects the first item when
        // there is one.
        combo = new StyledComboBox(new DefaultComboBoxModel(editions));
        combo.setName(productCode);
        // With null, the first item stays selected.
        if (selected != null) {
            combo.setSelectedItem(selected);
        }
    }

    public JComponent getComponent() {
        return combo;
    }

    public void addItemListener(ItemListener listener) {
        combo.addItemListener(listener);
    }

    public String getSelectedEdition() {
        // Null only when editions is empty.
        return (String) combo.getSelectedItem();
    }

    /**
     * Package-private; code outside the package changes the edition through EditionSelector.
     */
    void setSelectedEdition(String edition) {
        combo.setSelectedItem(edition);
    }
}
