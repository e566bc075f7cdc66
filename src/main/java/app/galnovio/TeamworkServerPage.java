/*
 * Configures the server part of the installer wizard: a license key panel, start and stop port
 * defaults and checks for the base panel, and a repository section with optional backup and
 * import. createExtraPanel builds the repository widgets and keeps the three path fields.
 * isReadOnly fills those fields once with a resolved repository directory and a free backup file
 * name, validate checks them before saving, and onBeforeSave copies them into the shared
 * TeamworkServerConfiguration. Two flags, set through package-level static setters, decide whether
 * the backup and import paths are checked and saved. findOldProjects finds projects whose latest
 * .vpp file cannot be read as a zip, and validate asks the user to confirm them.
 */
package app.galnovio;

import com.vp.platform.installer.teamwork.PortPropertiesHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Properties;
import java.util.zip.ZipInputStream;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import app.widgets.ComponentFactory;
import app.installer.TeamworkServerConfiguration;
import app.license.PortChecker;
import app.license.ServerInfoUtil;
import app.licensing.setup.LicenseKeyPanel;
import p.product2.Product;
import app.ui.PathPanelBase;
import app.ui.StyledCheckBox;
import app.update.InstallerContext2;
import app.warning.WarningPanel;
import app.warning.WarningView;

public class TeamworkServerPage extends ServerPortPanel {

	/**
	 * Created in createExtraPanel; the methods below dereference them, so they must not run before
	 * it.
	 */
	private PathPanelBase repositoryDirField;
	private PathPanelBase backupFileField;
	private PathPanelBase importDirField;
	/**
	 * Both flags start false and change only through setBackupSelected and setImportSelected;
	 * together with each field's enabled state they gate checking and saving of the backup and
	 * import paths.
	 */
	private boolean backupSelected = false;
	private boolean importSelected = false;
	/**
	 * Set after the first isReadOnly call so the repository and backup defaults are computed once
	 * and later user edits are kept.
	 */
	private boolean repositoryResolved = false;
	
	/**
	 * Constructor.
	 */ 
	public TeamworkServerPage() {
		super("Teamwork Server", true);
	}

	/**
	 * @see app.galnovio.ServerPortPanel#createPanel(p.product2.Product)
	 */
	protected LicenseKeyPanel createPanel(Product product) {
		// The license key panel is a LicensePage for .zvpl keys.
		return new LicensePage(product.getSettings(), ".zvpl");
	}

	/**
	 * @see app.galnovio.ServerPortPanel#createExtraPanel()
	 */
	protected JComponent createExtraPanel() {
		PathPanelBase repositoryDirField = new PathPanelBase("Directory: ");
		// Repository and import fields browse for directories only, the backup field for files
		// through a ZipFileFilter.
		repositoryDirField.addBrowseListener(new FileBrowseListener(repositoryDirField, JFileChooser.DIRECTORIES_ONLY));
		
		PathPanelBase backupFileField = new PathPanelBase("Backup File: ");
		backupFileField.addBrowseListener(new FileBrowseListener(backupFileField, new ZipFileFilter(this)));
		PathPanelBase importDirField = new PathPanelBase("Import Directory: ");
		importDirField.addBrowseListener(new FileBrowseListener(importDirField, JFileChooser.DIRECTORIES_ONLY));
		
		WarningView importWarningLabel = new WarningPanel();
		
		JTextArea description = ComponentFactory.createTextArea();
		description.setText("Please select a directory as the Teamwork Server Repository which stores the configuration and data files of the Teamwork Server.");
		JTextArea repositoryNotExistedLabel = ComponentFactory.createTextArea();
		
		JPanel backupPanel = new JPanel(new BorderLayout());
		backupPanel.setOpaque(false);
		// Backup starts checked with its field enabled, import starts unchecked with its field
		// disabled; each checkbox listener receives this page and the field it controls.
		JCheckBox checkBox = new StyledCheckBox("Backup Repository");
		checkBox.setOpaque(false);
		checkBox.setSelected(true);
		backupFileField.setInputEnabled(true);
		checkBox.addItemListener(new ToggleStateListener(this, backupFileField));
		backupPanel.add(checkBox, BorderLayout.NORTH);
		backupPanel.add(backupFileField.getComponent(), BorderLayout.CENTER);
		
		JPanel importPanel = new JPanel(new BorderLayout());
		importPanel.setOpaque(false);
		JPanel titlePanel = new JPanel(new BorderLayout());
		titlePanel.setOpaque(false);
		JCheckBox importCheckBox = new StyledCheckBox("Import Existing Repository");
		importCheckBox.setOpaque(false);
		importCheckBox.setSelected(false);
		importDirField.setInputEnabled(false);
		importCheckBox.addItemListener(new ToggleStateHandler(this, importDirField));
		titlePanel.add(importCheckBox, BorderLayout.WEST);
		titlePanel.add(importWarningLabel.getComponent(), BorderLayout.EAST);
		importPanel.add(titlePanel, BorderLayout.NORTH);
		importPanel.add(importDirField.getComponent(), BorderLayout.CENTER);
		// The import field's listener is handed the warning view shown next to the import
		// checkbox.
		importDirField.addDocumentListener(new RepositoryPathListener(this, importDirField, importWarningLabel));

		// The repository field's listener receives the notice text area and both option panels,
		// the only references to them outside this layout.
		repositoryDirField.addDocumentListener(new RepositoryExistsListener(this, repositoryDirField, repositoryNotExistedLabel, backupPanel, importPanel));
		
		JComponent header = ComponentFactory.createHeader("Teamwork Server Repository");
		
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setOpaque(false);
		panel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		panel.add(description);
		panel.add(repositoryDirField.getComponent());
		panel.add(repositoryNotExistedLabel);
		panel.add(backupPanel);
		panel.add(importPanel);
		
		repositoryNotExistedLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		repositoryDirField.getComponent().setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 0));
		backupFileField.getComponent().setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		importDirField.getComponent().setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		// These three start hidden; this class never shows them itself.
		repositoryNotExistedLabel.setVisible(false);
		backupPanel.setVisible(false);
		importPanel.setVisible(false);
		
		JComponent root = new JPanel(new BorderLayout());
		root.setOpaque(false);
		root.add(header, BorderLayout.NORTH);
		root.add(panel, BorderLayout.CENTER);
		
		this.repositoryDirField = repositoryDirField;
		this.backupFileField = backupFileField;
		this.importDirField = importDirField;
		
		return root;
	}
	
	/**
	 * @see app.galnovio.ServerPortPanel#onBeforeSave()
	 */
	protected void onBeforeSave() {
		super.onBeforeSave();
		
		TeamworkServerConfiguration product = (TeamworkServerConfiguration)InstallerContext2.getInstance().getProduct();
		// Export and source paths are cleared before the conditional sets below, so an option that
		// is off or whose field is disabled leaves null rather than a value from an earlier save.
		product.setExportPath(null);
		product.setSourcePath(null);
		product.setRepositoryPath(this.repositoryDirField.getPath());
		
		if (this.backupSelected && this.backupFileField.getField().isEnabled()) {
			product.setExportPath(backupFileField.getPath());
		}
		if (this.importSelected && this.importDirField.getField().isEnabled()) {
			product.setSourcePath(importDirField.getPath());
		}
	}

	/**
	 * @see app.galnovio.ServerPortPanel#validate(java.lang.String[])
	 */
	protected boolean validate(String[] message) {
		// Checks run in order and stop at the first failure: empty repository path, old projects
		// in an existing repository, empty backup file, invalid import directory, old projects in
		// the import directory. A declined confirmation returns false without setting message[0].
		String path = this.repositoryDirField.getPath();
		
		if (path != null && path.length() != 0) {
			File dir = new File(path);
			// A repository path that does not exist yet skips the old-project check, since there
			// is nothing to scan.
			if (dir.exists()) {
				String[] projects = findOldProjects(dir);
				int count = projects == null ? 0 : projects.length;
				if (count > 0) {
					JTextArea projectList = ComponentFactory.createTextArea();
					projectList.setFocusable(true);
					projectList.setOpaque(true);
	
					// The capacity is only an initial guess of ten characters per name; the buffer
					// grows as needed.
					StringBuffer buf = new StringBuffer(count * 10);
					for (int i = 0; i < count; i++) {
						buf.append(projects[i]).append("\n");
					}
					projectList.setText(buf.toString());
	
					JLabel desc = new JLabel();
					desc.setText("<html><head></head><body>For working with Teamwork Server. The following project(s) in the importing repository will be converted to new structure.<br>After the project convertion, it is impossible to commit the old project(s) again.<br>Please ensure if any clients checked out and modified the project(s) and confirm the clients have committed the projects (if necessary).<br><br>Are you sure all projects are committed?<br><br>Project(s) in old structure:</body></html>");
					JPanel contentPanel = new JPanel(new BorderLayout());
					contentPanel.setOpaque(false);
					contentPanel.add(desc, BorderLayout.NORTH);
					contentPanel.add(new JScrollPane(projectList), BorderLayout.CENTER);
					contentPanel.setPreferredSize(new Dimension(400, 250));
	
					// Any answer other than Yes, including closing the dialog, stops validation.
					int answer = JOptionPane.showConfirmDialog(SwingUtilities.getRoot(this.getComponent()), contentPanel, "Confirm all projects committed", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
					if (answer != JOptionPane.YES_OPTION) {
						return false;
					}
				}
			}
			
			if (this.backupSelected && this.backupFileField.getField().isEnabled()) {
				String backupPath = backupFileField.getPath();
				if (backupPath == null || backupPath.length() == 0) {
					message[0] = "Backup Repository File cannot be empty.";
					return false;
				}
			}
			
			if (this.importSelected && this.importDirField.getField().isEnabled()) {
				String importPath = importDirField.getPath();
				// Example: an import directory /x passes only if /x exists, is a directory and
				// contains config/teamworkServer.xml.
				boolean valid = importPath == null || importPath.length() == 0 ? false : true;
				if (valid) {
					File importDir = new File(importPath);
					valid = importDir.exists() && importDir.isDirectory() && isRepository(importDir);
				}
				if (!valid) {
					message[0] = "The directory for importing should be a valid repository directory.";
					return false;
				}
				// Reached only after the import directory has been validated, so the scan runs on
				// a directory that holds a repository config.
				String[] importProjects = findOldProjects(new File(importPath));
				int importCount = importProjects == null ? 0 : importProjects.length;
				if (importCount > 0) {
					JTextArea projectList = ComponentFactory.createTextArea();
					projectList.setFocusable(true);
					projectList.setOpaque(true);
	
					StringBuffer buf = new StringBuffer(importCount * 10);
					for (int i = 0; i < importCount; i++) {
						buf.append(importProjects[i]).append("\n");
					}
					projectList.setText(buf.toString());
	
					JLabel desc = new JLabel();
					desc.setText("<html><head></head><body>For working with Teamwork Server. The following project(s) in the importing repository will be converted to new structure.<br>After the project convertion, it is impossible to commit the old project(s) again.<br>Please ensure if any clients checked out and modified the project(s) and confirm the clients have committed the projects (if necessary).<br><br>Are you sure all projects are committed?<br><br>Project(s) in old structure:</body></html>");
					JPanel contentPanel = new JPanel(new BorderLayout());
					contentPanel.setOpaque(false);
					contentPanel.add(desc, BorderLayout.NORTH);
					contentPanel.add(new JScrollPane(projectList), BorderLayout.CENTER);
					contentPanel.setPreferredSize(new Dimension(400, 250));
	
					int answer = JOptionPane.showConfirmDialog(getComponent(), contentPanel, "Confirm all projects committed", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
					if (answer != JOptionPane.YES_OPTION) {
						return false;
					}
				}
			}
		} else {
			message[0] = "Repository Directory cannot be empty.";
			return false;
		}
		return true;
	}
	
	/**
	 * @see app.galnovio.ServerPortPanel#isReadOnly()
	 */
	protected boolean isReadOnly() {
		// All resolution happens on the first call only; the method always returns false, so its
		// effect is filling the repository and backup fields.
		if (!this.repositoryResolved) {
			File installDir = InstallerContext2.getInstance().getInstallDirectory();
			// Default order: installDir/repository if it exists, otherwise the WEB-INF/repository
			// path under the bundled jetty webapp, even if that one does not exist.
			File webInfDir = new File(new File(new File(new File(installDir, "jetty"), "webapps"), "vpteamwork"), "WEB-INF");
			File dir = new File(installDir, "repository");
			if (!dir.exists()) {
				dir = new File(webInfDir, "repository");
			}
			boolean found = false;
			
			// A repository key in VPTeamwork.properties wins when it names an existing directory;
			// any error reading the file is ignored and the default stays.
			File file = new File(webInfDir, "VPTeamwork.properties");
			if (file.exists()) {
				try {
					InputStream in = new FileInputStream(file);
					try {
						Properties props = new Properties();
						props.load(in);
						String repository = props.getProperty("repository");
						if (repository != null) {
							File repoDir = new File(repository);
							if (repoDir.exists() && repoDir.isDirectory()) {
								dir = repoDir;
								found = true;
							}
						}
					} finally {
						in.close();
					}
				} catch (Exception ex) { /* Does not matter */ }
			}
			
			// Consulted only when the properties file gave no usable directory: the first line of
			// repository.config is used if it names an existing directory.
			if (!found) {
				file = new File(installDir, "repository.config");
				if (file.exists()) {
					try {
						InputStream in = new FileInputStream(file);
						try {
							BufferedReader reader = new BufferedReader(new InputStreamReader(in));
							String line = reader.readLine();
							if (line != null) {
								File repoDir = new File(line);
								if (repoDir.exists() && repoDir.isDirectory()) {
									dir = repoDir;
								}
							}
						} finally {
							in.close();
						}
					} catch (Exception ex) { /* Does not matter */ }
				}
			}

			// The canonical form resolves links and relative parts; if that fails the absolute
			// path is used instead.
			try {
				this.repositoryDirField.setPath(dir.getCanonicalPath());
			} catch (IOException ex) {
				this.repositoryDirField.setPath(dir.getAbsolutePath());
			}
			this.repositoryResolved = true;
			
			// Picks the first backup name not on disk. Example: for /r with /r_backup.zip and
			// /r_backup2.zip present, the loop tries /r_backup3.zip and stops there.
			String backupBase = this.repositoryDirField.getPath() + "_backup";
			file = new File(backupBase + ".zip");
			int counter = 2;
			while (file.exists()) {
				file = new File(backupBase + (counter++) + ".zip");
			}
			try {
				this.backupFileField.setPath(file.getCanonicalPath());
			} catch (IOException ex) {
				this.backupFileField.setPath(file.getAbsolutePath());
			}
		}
		return false;
	}

	/**
	 * @see app.galnovio.ServerPortPanel#validate(java.lang.String, java.lang.String[])
	 */
	protected boolean validate(String port, String[] message) {
		// Three checks on the loopback address, stopping at the first hit: a server on the entered
		// port, any listener on that port, then a server on the port recorded in
		// bin/.vpTeamworkServerInfo. Returns true only when none is found.
		boolean isRunning = ServerInfoUtil.isServerRunning("127.0.0.1", port, SwingUtilities.getRoot(getComponent()));
		if (isRunning) {
			message[0] = "It is detected that Teamwork Server is running. Please shutdown the Teamwork Server before proceeding";
		} else {
			isRunning = PortChecker.isListening("127.0.0.1", port, SwingUtilities.getRoot(getComponent()));
	        if (isRunning) {
	            message[0] = "The port \"" + port + "\" is used by another application. " + "Please specify another port.";
	        } else {
				File binDir = new File(InstallerContext2.getInstance().getInstallDirectory(), "bin");
	        	File info = new File(binDir, ".vpTeamworkServerInfo");
				if (info.exists()) {
					// A null result from readServerInfo skips the third check, leaving the port
					// accepted.
					String checkPort = ServerInfoUtil.readServerInfo(info);
					if (checkPort != null) {
						isRunning = ServerInfoUtil.isServerRunning("127.0.0.1", checkPort, SwingUtilities.getRoot(getComponent()));
						if (isRunning) {
							message[0] = "It is detected that Teamwork Server is running. Please shutdown the Teamwork Server before proceeding";
						}
					}
				}
	        }
		}
		
		return !isRunning;
	}
	
	/**
	 * Returns null, not an empty array, when no old project is found; callers treat null as zero.
	 */
	private String[] findOldProjects(File repositoryDir) {
		Collection projectNameList = new ArrayList();
		VppNameComparator comparator = new VppNameComparator(this);
		File projectsDir = new File(repositoryDir, "Projects");
		// listFiles gives null when Projects is missing, and list gives null for plain files, so
		// both are skipped.
		File[] projectDirs = projectsDir.listFiles();
		int projectCount = projectDirs == null ? 0 : projectDirs.length;
		for (int i = 0; i < projectCount; i++) {
			File projectDir = projectDirs[i];
			String[] versions = projectDir.list();
			if (versions != null && versions.length > 0) {
				// The last name in numeric order counts as the latest version, e.g. "10" sorts
				// after "9"; names that are not numbers fall back to plain string order.
				Arrays.sort(versions, new Comparator() {
					public int compare(Object a, Object b) {
						String s1 = (String) a;
						String s2 = (String) b;
						try {
							long n1 = Long.parseLong(s1);
							long n2 = Long.parseLong(s2);
							return n1 < n2 ? -1 : (n1 > n2 ? 1 : 0);
						} catch (NumberFormatException ex) {
							return s1.compareTo(s2);
						}
					}
				});
				// Only the latest version directory is inspected; older versions are not checked.
				String latestVersion = versions[versions.length - 1];
				File versionDir = new File(projectDir, latestVersion);
				String[] fileEntries = versionDir.list();
				if (fileEntries != null && fileEntries.length > 0) {
					// After sorting with VppNameComparator, the first entry is taken as the
					// latest file.
					Arrays.sort(fileEntries, comparator);
					String latestFileEntry = fileEntries[0];
					if (latestFileEntry.endsWith(".vpp")) {
						// A .vpp file that cannot be read as a zip archive marks a project in the old structure.
						try {
							ZipInputStream zIn = new ZipInputStream(new FileInputStream(new File(versionDir, latestFileEntry)));
							try {
								// getNextEntry returns null for an archive with no entries, so
								// getName then throws and such a file is also counted, as is one
								// that cannot be opened.
								zIn.getNextEntry().getName();
								zIn.closeEntry();
							} finally {
								zIn.close();
							}
						} catch (Throwable ex) {
							projectNameList.add(projectDir.getName());
						}
					}
				}
			}
		}
		String[] result = null;
		if (projectNameList.size() > 0) {
			result = new String[projectNameList.size()];
			projectNameList.toArray(result);
		}
		return result;
	}
	
	/**
	 * A directory counts as a repository when it holds config/teamworkServer.xml.
	 */
	private boolean isRepository(File dir) {
		File configDir = new File(dir, "config");
		return configDir.exists() && new File(configDir, "teamworkServer.xml").exists();
	}

	/**
	 * @see app.galnovio.ServerPortPanel#getDefaultPort()
	 */
	protected String getDefaultPort() {
		// Reads the start port from the install directory's port properties when an installer
		// context and install location exist; otherwise returns the fixed fallback.
		if (InstallerContext2.getInstance() != null && InstallerContext2.getInstance().getInstallLocation() != null) {
			PortPropertiesHandler.PortData portPropertiesHandler = PortPropertiesHandler.load(InstallerContext2.getInstance().getInstallDirectory());
			return portPropertiesHandler.startPort;
		}
		return "1999";
	}

	/**
	 * @see app.galnovio.ServerPortPanel#getPortLabelText()
	 */
	protected String getPortLabelText() {
		return "Start Port:";
	}
	
	protected boolean hasSecondPort() {
		return true;
	}

	protected String getSecondPortDefault() {
		// Same lookup as getDefaultPort, returning the stop port instead, with its own fallback.
		if (InstallerContext2.getInstance() != null && InstallerContext2.getInstance().getInstallLocation() != null) {
			PortPropertiesHandler.PortData portPropertiesHandler = PortPropertiesHandler.load(InstallerContext2.getInstance().getInstallDirectory());
			return portPropertiesHandler.stopPort;
		}
		return "8079";
	}
	
	protected String getSecondPortLabelText() {
		return "Stop Port:";
	}
	
	/**
	 * Package-level static access to private members for other classes in this package; the
	 * setters return the value they assign.
	 */
	static boolean isRepositoryOf(TeamworkServerPage page, File dir) {
		return page.isRepository(dir);
	}
	
	static boolean setBackupSelected(TeamworkServerPage page, boolean b) {
		return page.backupSelected = b;
	}
	
	static boolean setImportSelected(TeamworkServerPage page, boolean b) {
		return page.importSelected = b;
	}
	
}
