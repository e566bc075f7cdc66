/*
 * Directory panel for Eclipse installs that also checks the chosen directory for the JDT feature
 * through the product's EclipseDetector model. A missing JDT is reported as an alert during
 * validation and again as a warning dialog when the configuration is applied.
 */
package app.setup;

import java.awt.Component;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ide.detect.EclipseDetector;
import app.dialog.Dialogs;
import p.product2.ModelProduct;
import app.settings.ComponentSettings;

/**
 * Eclipse.
 */
public class JdtConfigPanel extends DirectoryPanel {

	public JdtConfigPanel(ComponentSettings context) {
		super(context);
	}

	/**
	 * The JDT check runs only after the superclass accepts the directory; a missing JDT fills
	 * heading and sets alert[0] but leaves the returned value as the superclass gave it.
	 */
	protected boolean checkInstallDir(String[] heading, Component[] focusTarget, boolean[] alert) {
		boolean valid = super.checkInstallDir(heading, focusTarget, alert);
		if (valid) {
			final ModelProduct product = (ModelProduct) getContext().getProduct();
			final EclipseDetector model = (EclipseDetector) product.getModel();
			if (!model.hasJdtFeature(new File(getPathInput().getPath()))) {
				heading[0] = "Missing JDT";
				heading[1] = "This Eclipse does not have JDT installed. In order to run " +
						product.getInstallDirName() + ", please download JDT from www.eclipse.org, and install it.";
				alert[0] = true;
			}
		}
		return valid;
	}

	/**
	 * Shows a modal warning when JDT is missing, then applies the directory settings in either
	 * case.
	 */
	public void applyConfiguration() {
		final ModelProduct product = (ModelProduct) getContext().getProduct();
		final EclipseDetector model = (EclipseDetector) product.getModel();
		if (!model.hasJdtFeature(new File(getPathInput().getPath()))) {
			final String message = "This Eclipse does not have JDT installed. In order to run " +
					product.getInstallDirName() + ", please download JDT from www.eclipse.org, and install it.";
			Dialogs.showMessage(SwingUtilities.getRoot(getComponent()), message, 
					"Missing JDT", JOptionPane.WARNING_MESSAGE);
		}
		super.applyConfiguration();
	}

}
