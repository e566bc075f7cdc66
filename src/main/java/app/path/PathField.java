package app.path;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.settings.ComponentSettings;
import app.ui.StyledButton;
import app.ui.StyledTextField;
import app.warning.WarningPanel;
import app.widgets.ComponentFactory;

/**
 * A directory field with a browse button and a warning line below it. Subclasses give the path
 * shown when the settings have none.
 */
public abstract class PathField {

	private final JPanel panel;
	private final JTextField field;
	private final JButton browseButton;
	private final WarningPanel warning;
	private PathValidator validator;

	protected PathField(String modelName) {
		field = new StyledTextField();
		browseButton = new StyledButton("...");
		ComponentFactory.bindBrowseButton(browseButton, field);
		browseButton.addActionListener(new BrowseDirectoryListener(this, "Select " + modelName + " Directory"));
		// Every insert or removal reaches the validator through pathChanged, including those made
		// by setPath and load.
		field.getDocument().addDocumentListener(new PathChangeNotifier(this));
		warning = new WarningPanel();

		JPanel row = new JPanel(new BorderLayout(5, 0));
		row.setOpaque(false);
		row.add(field, BorderLayout.CENTER);
		row.add(browseButton, BorderLayout.EAST);

		panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);
		panel.add(row, BorderLayout.NORTH);
		panel.add(warning.getComponent(), BorderLayout.CENTER);
	}

	/**
	 * The path shown when the settings have no install path; null for an empty field.
	 */
	protected abstract String getDefaultPath();

	public JComponent getComponent() {
		return panel;
	}

	public Component getInputComponent() {
		return field;
	}

	public String getPath() {
		return field.getText();
	}

	public void setPath(String path) {
		field.setText(path);
	}

	/**
	 * The browse button follows the field, so a read-only path cannot be changed through the
	 * dialog either.
	 */
	public void setEditable(boolean editable) {
		field.setEditable(editable);
		browseButton.setEnabled(editable);
	}

	public void setValidator(PathValidator validator) {
		this.validator = validator;
	}

	/**
	 * Shows the title in the warning line; its "[?]" link opens the message.
	 */
	public void showError(String title, String message, Component focus) {
		warning.setWarning(title, message, focus);
		warning.getComponent().setVisible(true);
	}

	/**
	 * Only hides the line; the old text stays until the next showError.
	 */
	public void clearError() {
		warning.getComponent().setVisible(false);
	}

	/**
	 * Shows the install path of the settings, or the default path when they have none. A path the
	 * user cannot edit is kept.
	 */
	public void load(ComponentSettings settings) {
		// A read-only field keeps what it shows, so calling setEditable(false) before load pins
		// the path.
		if (!field.isEditable()) {
			return;
		}
		String path = settings.getInstallPath();
		setPath((path != null && path.length() > 0) ? path : getDefaultPath());
	}

	/**
	 * Static so the notifier can reach the private validator; before setValidator it does nothing.
	 */
	static void pathChanged(PathField pathField) {
		PathValidator v = pathField.validator;
		if (v != null) {
			v.onChanged(pathField);
		}
	}
}
