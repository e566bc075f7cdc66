package app.products;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

import p.product2.Product;

/**
 * Chooses or drops a product as its check box changes.
 */
class SelectionListener implements ItemListener {

	private final Product product;
	private final JCheckBox box;

	SelectionListener(Product product, JCheckBox box) {
		this.product = product;
		this.box = box;
	}

	public void itemStateChanged(ItemEvent e) {
		// Writes straight to the settings, so canProceed and the next onEnter see the change at
		// once.
		product.getSettings().setSelected(box.isSelected());
	}
}
