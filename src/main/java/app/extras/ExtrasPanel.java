package app.extras;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JCheckBox;

import app.setup.ConfigItem;
import app.ui.StatusBadge;
import app.update.InstallerContext2;
import app.util.Platform;

/**
 * Configuration item offering to associate the project files (*.vpp) with the suite; the
 * association is made as the last step of the installation. On Linux it is a shared MIME type
 * definition of the user; elsewhere nothing is offered.
 */
public class ExtrasPanel implements ConfigItem {

	private final StatusBadge panel;

	private final JCheckBox associateBox;

	/**
	 * A single instance, so that removeStep in applyConfiguration takes back the very step that
	 * was added earlier.
	 */
	private final AssociationStep step = new AssociationStep();

	public ExtrasPanel() {
		associateBox = new JCheckBox("Associate project files (*.vpp) with the products", true);
		associateBox.setOpaque(false);
		panel = new StatusBadge("File Association");
		panel.add(associateBox, BorderLayout.CENTER);
	}

	public boolean isVisibleItem() {
		return Platform.isLinux();
	}

	public Component getComponent() {
		return panel;
	}

	public void load() {
		// Outside Linux the panel stays hidden.
		panel.setVisible(isVisibleItem());
	}

	public void stop() {
	}

	public boolean validateItem(String[] heading, Component[] focusTarget) {
		// Nothing to check, since a checkbox cannot hold an invalid value.
		return true;
	}

	public void applyConfiguration() {
		// The step is added only when the box is ticked on Linux. Otherwise it is removed, so
		// unticking after an earlier apply takes it back.
		if (associateBox.isSelected() && isVisibleItem()) {
			InstallerContext2.getInstance().getProduct().addStep(step);
		} else {
			InstallerContext2.getInstance().getProduct().removeStep(step);
		}
	}
}
