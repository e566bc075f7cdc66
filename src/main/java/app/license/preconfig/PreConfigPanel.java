/*
 * A setup page item that lets the user point to a pre-configuration XML file by local path or HTTP
 * URL, checks it, and turns it into a setup step. The combo box controls which inputs are enabled,
 * through ModeChangeListener; the browse and template buttons use the shared choosers below.
 * validateItem reads and checks the source through PreConfigFile.validate. applyConfiguration then
 * reads it again through readServers and registers a LicenseConfigInstaller. Package-level static
 * accessors let the helper listener classes reach private fields.
 */
package app.license.preconfig;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

import app.widgets.ComponentFactory;
import app.util.Log;
import app.setup.ConfigItem;
import app.ui.StatusBadge;
import app.update.InstallerContext2;

public class PreConfigPanel implements ConfigItem {
	/**
	 * These labels are the combo box items and are compared against getSelectedItem;
	 * ModeChangeListener repeats the File and HTTP literals.
	 */
	private static final String modeNone = "None";

	private static final String modeFile = "File";

	private static final String modeHttp = "HTTP";

	private final JComboBox modeSelector;

	private final JTextField filePathField;

	private final JButton browseButton;

	private final JLabel urlPrefixLabel;

	private final JTextField urlField;

	private final Component panel;

	/**
	 * Static, so a single open chooser and a single save chooser are created lazily and reused by
	 * every panel instance, each keeping the last folder visited.
	 */
	private static JFileChooser openChooser;

	private static JFileChooser saveChooser;

	public PreConfigPanel() {
		JComponent panel = new StatusBadge("Pre-Configuration File",
				new HelpDialogAction(this));

		JLabel modeLabel = new JLabel("Protocol: ");
		JComboBox modeSelector = new JComboBox(new String[] { modeNone,
				modeFile, modeHttp });

		JLabel filePathLabel = new JLabel("File: ");
		JTextField filePathField = new JTextField();
		JButton browseButton = new JButton("...");
		ComponentFactory.bindBrowseButton(browseButton, filePathField);

		JLabel urlPrefixLabel = new JLabel("HTTP: ");
		JLabel httpPrefix = new JLabel("http://");
		JTextField httpField = new JTextField();

		JButton httpTemplateButton = new JButton("Download Template");

		// All labels share a west-anchored, unweighted constraint. The selector and browse button
		// end their rows, the path field spans two cells and stretches, and the URL field
		// stretches to the end of its row.
		GridBagLayout gridLayout = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		panel.setLayout(gridLayout);

		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets.bottom = 2;

		gridLayout.setConstraints(modeLabel, gbc);
		gridLayout.setConstraints(filePathLabel, gbc);
		gridLayout.setConstraints(urlPrefixLabel, gbc);
		gridLayout.setConstraints(httpPrefix, gbc);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gridLayout.setConstraints(modeSelector, gbc);
		gridLayout.setConstraints(browseButton, gbc);

		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 2;
		gridLayout.setConstraints(filePathField, gbc);

		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gridLayout.setConstraints(httpField, gbc);

		gbc.weightx = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gridLayout.setConstraints(httpTemplateButton, gbc);

		panel.add(modeLabel);
		panel.add(modeSelector);
		panel.add(filePathLabel);
		panel.add(filePathField);
		panel.add(browseButton);
		panel.add(urlPrefixLabel);
		panel.add(httpPrefix);
		panel.add(httpField);
		panel.add(httpTemplateButton);

		this.panel = panel;

		// Listeners are attached before the initial selection is set, so the later switch to File
		// mode reaches ModeChangeListener.
		modeSelector.addItemListener(new ModeChangeListener(this));

		browseButton.addActionListener(new BrowseListener(this));

		httpTemplateButton.addActionListener(new TemplateSaveListener(this));

		this.modeSelector = modeSelector;
		this.filePathField = filePathField;
		this.browseButton = browseButton;
		this.urlPrefixLabel = httpPrefix;
		this.urlField = httpField;

		// Disabled explicitly because None is already the first item, so selecting it fires no
		// item event.
		setFileControlsEnabled(false);
		setHttpControlsEnabled(false);

		modeSelector.setSelectedItem(modeNone);

		// A VPInstallationPreConfig.xml next to the installer is picked up and File mode
		// is selected. The item listener then enables the file controls.
		File targetDir = InstallerContext2.getInstance().getInstallLocation()
				.getInstallerDir();
		if (targetDir != null) {
			File file = new File(targetDir, "VPInstallationPreConfig.xml");
			if (file.exists()) {
				modeSelector.setSelectedItem(modeFile);
				// The canonical path resolves links and relative parts; if that throws, the
				// absolute path is used instead.
				try {
					filePathField.setText(file.getCanonicalPath());
				} catch (Exception e1) {
					filePathField.setText(file.getAbsolutePath());
				}
			}
		}
	}

	private void setFileControlsEnabled(boolean enabled) {
		filePathField.setEnabled(enabled);
		browseButton.setEnabled(enabled);
	}

	private void setHttpControlsEnabled(boolean enabled) {
		urlField.setEnabled(enabled);
		urlPrefixLabel.setEnabled(enabled);
	}

	public boolean isVisibleItem() {
		return true;
	}

	public Component getComponent() {
		return panel;
	}

	public void load() {
		// do nothing
	}

	public void stop() {
		// do nothing
	}

	/**
	 * Sets messages[0] to a title, messages[1] to the detail and editors[0] to the field to focus,
	 * so callers must pass arrays of at least two and one slots. None mode always passes.
	 */
	public boolean validateItem(String[] messages, Component[] editors) {
		Object sel = modeSelector.getSelectedItem();
		if (modeFile.equals(sel)) {
			ValidationResult validInfo;
			String fileName = filePathField.getText();
			if (fileName != null && fileName.length() > 0) {
				File file = new File(fileName);
				validInfo = validateFile(file);
			} else {
				String msg = "Please specify the Pre-Configuration File";
				validInfo = new ValidationResult(false, msg);
			}

			if (!validInfo.valid) {
				messages[0] = "Invalid Pre-Configuration File";
				messages[1] = validInfo.message;

				editors[0] = filePathField;
				return false;
			}
		} else if (modeHttp.equals(sel)) {
			ValidationResult validInfo;
			String fileUrl = urlField.getText();
			if (fileUrl != null && fileUrl.length() > 0) {
				if (!fileUrl.startsWith("http://") && !fileUrl.startsWith("https://")) {
					fileUrl = "http://" + fileUrl;
				}
				try {
					URL url = new URL(fileUrl);
					URLConnection conn = url.openConnection();
					InputStream is = conn.getInputStream();
					// The stream is closed whether validation returns or throws. Connection or
					// read errors become a failed result holding the exception text.
					try {
						validInfo = validateStream(is);
					} finally {
						is.close();
					}
				} catch (Exception e) {
					validInfo = new ValidationResult(false, e.toString());
				}
			} else {
				String msg = "Please specify the URL of Pre-Configuration File";
				validInfo = new ValidationResult(false, msg);
			}

			if (!validInfo.valid) {
				messages[0] = "Invalid Pre-Configuration File";
				messages[1] = validInfo.message;

				editors[0] = urlField;
				return false;
			}
		}

		return true;
	}

	/**
	 * Reads the source again instead of reusing the validation result. A file path that no longer
	 * exists, a bad URL or any read error leaves servers null and the error logged.
	 */
	public void applyConfiguration() {
		ServerSettings[] servers = null;
		try {
			Object sel = modeSelector.getSelectedItem();
			if (modeFile.equals(sel)) {
				String fileName = filePathField.getText();
				File file = new File(fileName);
				servers = readServersFromFile(file);
			} else if (modeHttp.equals(sel)) {
				String fileUrl = urlField.getText();
				if (!fileUrl.startsWith("http://") && !fileUrl.startsWith("https://")) {
					fileUrl = "http://" + fileUrl;
				}
				URL url = new URL(fileUrl);
				URLConnection conn = url.openConnection();
				InputStream is = conn.getInputStream();
				try {
					servers = readServersFromStream(is);
				} finally {
					is.close();
				}
			}
		} catch (Exception e) {
			Log.error(e);
		}

		// No step is added when nothing could be read, so the install goes on without writing the
		// license config.
		if (servers != null) {
			InstallerContext2.getInstance().getProduct().addStep(
					new LicenseConfigInstaller(servers));
		}
	}

	/**
	 * Returns the chosen absolute path, or null on cancel. The filter is created with whichever
	 * panel first built the chooser.
	 */
	protected final String chooseOpenFile(String currFilePath) {
		JFileChooser fc = openChooser;
		if (fc == null) {
			fc = new JFileChooser();
			fc.setFileFilter(new PreConfigFileFilter(this));
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			openChooser = fc;
		}

		// When given a file rather than a folder, JFileChooser opens in that file's parent folder;
		// a missing path keeps the last folder.
		if (currFilePath != null) {
			File file = new File(currFilePath);
			if (file.exists()) {
				fc.setCurrentDirectory(file);
			}
		}
		if (fc.showOpenDialog(getComponent()) == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			if (file != null) {
				return file.getAbsolutePath();
			}
		}

		return null;
	}

	/**
	 * Same lazy set-up as chooseOpenFile but with a save dialog; the returned path is not yet
	 * checked for an extension or an existing file.
	 */
	protected final String chooseSaveFile() {
		JFileChooser fc = saveChooser;
		if (fc == null) {
			fc = new JFileChooser();
			fc.setFileFilter(new PreConfigFileFilter(this));
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			saveChooser = fc;
		}

		if (fc.showSaveDialog(getComponent()) == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			if (file != null) {
				return file.getAbsolutePath();
			}
		}

		return null;
	}

	/**
	 * A missing file gives "File not found." without opening anything. Errors while opening or
	 * reading are logged and returned as their text.
	 */
	private ValidationResult validateFile(File file) {
		try {
			if (file.exists()) {
				InputStream is = new FileInputStream(file);
				try {
					return validateStream(is);
				} finally {
					is.close();
				}
			} else {
				return new ValidationResult(false, "File not found.");
			}
		} catch (Exception e) {
			Log.error(e);
			return new ValidationResult(false, e.toString());
		}
	}

	private ValidationResult validateStream(InputStream is) {
		return PreConfigFile.validate(is);
	}

	/**
	 * Returns null when the file is missing or cannot be read, which applyConfiguration treats as
	 * nothing to install.
	 */
	private ServerSettings[] readServersFromFile(File file) {
		try {
			if (file.exists()) {
				InputStream is = new FileInputStream(file);
				try {
					return readServersFromStream(is);
				} finally {
					is.close();
				}
			}
		} catch (Exception e) {
			Log.error(e);
		}

		return null;
	}

	private ServerSettings[] readServersFromStream(InputStream is) {
		return PreConfigFile.readServers(is);
	}

	/**
	 * These static accessors let the package's helper classes, which hold only a PreConfigPanel
	 * reference, reach its private fields and methods.
	 */
	static Component panelOf(PreConfigPanel panel) {
		return panel.panel;
	}

	static JComboBox modeSelectorOf(PreConfigPanel panel) {
		return panel.modeSelector;
	}

	static void setFileControlsOf(PreConfigPanel panel, boolean enabled) {
		panel.setFileControlsEnabled(enabled);
	}

	static void setHttpControlsOf(PreConfigPanel panel, boolean enabled) {
		panel.setHttpControlsEnabled(enabled);
	}

	static JTextField filePathFieldOf(PreConfigPanel panel) {
		return panel.filePathField;
	}
}
