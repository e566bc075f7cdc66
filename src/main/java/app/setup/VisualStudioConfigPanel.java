/*
 * Directory panel for Visual Studio whose path field is tied to the product's VisualStudioDetector
 * and build code. It skips the superclass install-directory check, and once the superclass
 * validation passes it asks the user to confirm the layout reset before validation succeeds.
 */
package app.setup;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ide.detect.VisualStudioDetector;
import app.dialog.Dialogs;
import p.product2.ModelProduct;
import p.product2.Product;
import app.path.PathField;
import app.path.VisualStudioPathField;
import app.settings.ComponentSettings;

public class VisualStudioConfigPanel extends DirectoryPanel {

	private VisualStudioConfigPanel(ComponentSettings context) {
		super(context);
	}

	// package-level entry point used by the panel factory
	VisualStudioConfigPanel(ComponentSettings context, OptionPanelFactory unused) {
		this(context);
	}

	/**
	 * Hands the detector and build code to the field before the superclass load runs.
	 */
	public void load() {
		final VisualStudioPathField pathField = (VisualStudioPathField) getPathInput();
		final ModelProduct product = (ModelProduct) getContext().getProduct();
		final VisualStudioDetector model = (VisualStudioDetector) product.getModel();
		final String buildCode = product.getSettings().getBuildCode();
		pathField.setDetector(model, buildCode);

		super.load();
	}

	public void stop() {
	}

	protected PathField createPathInput(ModelProduct product) {
		return new VisualStudioPathField(product.getModelName(), product.getSettings().getBuildCode(),
				(VisualStudioDetector) product.getModel());
	}

	/**
	 * Accepts any directory without calling the superclass check.
	 */
	protected boolean checkInstallDir(String[] heading, Component[] focusTarget, boolean[] alert) {
		return true;
	}

	/**
	 * The confirm dialog appears on every validation that gets this far, and any answer other than
	 * Yes fails this item.
	 */
	public boolean validateItem(String[] heading, Component[] focusTarget) {
		boolean valid = super.validateItem(heading, focusTarget);

		if (valid) {
			final Product product = getContext().getProduct();
			final StringBuffer message = new StringBuffer(256);
			message.append("Installing ").append(product.getInstallDirName());
			message.append(" will restore the layout of your Visual Studio to default. Are you sure to proceed?");
			final int answer = Dialogs.confirm(SwingUtilities
					.getRoot(getComponent()), message.toString(), "Warning",
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (answer != JOptionPane.YES_OPTION) { // i.e. Yes = 0
				valid = false;
			}
		}

		return valid;
	}

}
