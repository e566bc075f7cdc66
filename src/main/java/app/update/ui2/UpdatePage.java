/*
 * Implements the update-source section of the update wizard. The user picks the official update
 * server, or types an internal server URL or file path, and the choice is validated before the
 * section list moves on. The constructor builds the layout and wires the radio buttons and buttons
 * to package listeners. attach must run before expand or isEnabled, which use the SectionList it
 * stores. expand re-enables the controls on every visit and, on the first visit only, preselects a
 * server from settings or the saved configuration. checkUpdate then goes through selectServer and
 * applyServer, which saves the configuration and probes the server by downloading its update XML.
 */
package app.update.ui2;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import app.collapse.HelpPanel;
import app.collapse.Section;
import app.collapse.SectionList;
import app.collapse.UpdateWizard;
import app.widgets.ComponentFactory;
import app.dialog.Dialogs;
import app.files.Attributes;
import app.files.ProductUpdateXml;
import app.files.UpdateService;
import app.install.InstallationRegistry;
import app.install.InstallerProperties2;
import app.install.server.DocumentLink;
import app.items.ItemInfo;
import app.items.ItemRegistry;
import app.items.NamedItem;
import app.update.InstallerContext2;
import app.update.PlatformUpdater;
import app.util.Log;
import app.util.Platform;

public class UpdatePage implements Section {
    private final JComponent panel;
    private final JRadioButton officialServerButton;
    private final JRadioButton internalServerButton;
    private final JLabel urlLabel;
    private final JTextField urlField;
    private final JPanel urlPanel;
    private final JButton checkButton;
    private final JButton cancelButton;
    private final UpdateWizard wizard;
    /**
     * Set by attach and null until then, so isEnabled, expand and checkUpdate depend on attach
     * having run.
     */
    private SectionList controller;
    /**
     * Cleared by the first expand, so the one-time server detection in expand runs once per page
     * instance.
     */
    private boolean firstVisit = true;

    public UpdatePage(UpdateWizard wizard) {
        this.wizard = wizard;
        /////////////////////////////////////////////////////////////
        // panel
        /////////////////////////////////////////////////////////////
        JComponent label;
        {
            label = new JLabel("Configure update source");
            label.setForeground(Color.black);
            label.setFont(label.getFont().deriveFont(20.0f));
        }
        final JTextArea textArea = ComponentFactory.createTextArea("ALL the installed products will be updated. Please select the update source.");
        textArea.setFont(textArea.getFont().deriveFont(12.0f));
        textArea.setForeground(Color.black);
        final JRadioButton officialServerButton = new JRadioButton("Acme Studio update server");
        officialServerButton.setFont(officialServerButton.getFont().deriveFont(14.0f));
        officialServerButton.setOpaque(false);
        JComponent help1;
        {
            final JTextArea textArea1 = ComponentFactory.createTextArea("Acme Studio team keeps enhancing the software to deliver stable software to our user. We keep releasing well tested hotfix in bi-weekly basis. Each hotfix contains usability enhancements and bug fixes. We strongly recommend you update to the latest hotfix.");
            // The 18-pixel bottom border separates the official server's help text from the
            // internal server option below it.
            textArea1.setBorder(BorderFactory.createEmptyBorder(0, 0, 18, 0));
            help1 = HelpPanel.createPanel(officialServerButton, textArea1);
        }
        final JRadioButton internalServerButton = new JRadioButton("Internal update server");
        internalServerButton.setFont(internalServerButton.getFont().deriveFont(14.0f));
        internalServerButton.setOpaque(false);
        JComponent help2;
        {
            final JTextArea textArea2 = ComponentFactory.createTextArea("Internal update server is a local mirror of Acme Studio update server. You may setup an internal update server if you fulfill one of the following conditions.");
            final JLabel label2 = new JLabel("1.");
            final JTextArea textArea3 = ComponentFactory.createTextArea("Your team has multiple copies installed and want to save Internet traffic.");
            final JLabel label3 = new JLabel("2.");
            final JTextArea textArea4 = ComponentFactory.createTextArea("There is firewall constraint in your organization, not every computer can connect to the Internet.");
            // A numbered list. The intro text, added first, takes a whole row. Each number label
            // then takes one cell with a 20 px right gap, and the text area after it fills the
            // rest of that row.
            final JPanel panel = new JPanel();
            panel.setOpaque(false);
            final GridBagLayout layout = new GridBagLayout();
            panel.setLayout(layout);
            final GridBagConstraints constraints = new GridBagConstraints();
            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.insets.right = 20;
            // GridBagLayout stores a copy of the constraints, so reusing and changing the same
            // object afterwards does not affect components already set.
            layout.setConstraints(label2, constraints);
            layout.setConstraints(label3, constraints);
            constraints.insets.right = 0;
            constraints.weightx = 1.0f;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.gridwidth = GridBagConstraints.REMAINDER;
            layout.setConstraints(textArea2, constraints);
            layout.setConstraints(textArea3, constraints);
            layout.setConstraints(textArea4, constraints);
            panel.add(textArea2);
            panel.add(label2);
            panel.add(textArea3);
            panel.add(label3);
            panel.add(textArea4);
            help2 = HelpPanel.createPanel(internalServerButton, panel);
        }
        final JLabel urlLabel = new JLabel("URL:");
        final JTextField urlField = new JTextField();
        final JPanel urlPanel = new JPanel();
        urlPanel.setOpaque(false);
        final GridBagLayout layout = new GridBagLayout();
        urlPanel.setLayout(layout);
        final GridBagConstraints constraints = new GridBagConstraints();
        // The label keeps its natural size at the left, and the field stretches across all the
        // extra width after a 5 px gap.
        constraints.anchor = GridBagConstraints.WEST;
        layout.setConstraints(urlLabel, constraints);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1.0f;
        constraints.insets.left = 5;
        layout.setConstraints(urlField, constraints);
        urlPanel.add(urlLabel);
        urlPanel.add(urlField);
        final JButton checkButton = new JButton("Check update");
        // A right-aligned holder with no gaps, so the check button sits flush at the right edge.
        JPanel temp = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        temp.setOpaque(false);
        temp.add(checkButton);
        JComponent buttonPanel = temp;
        JSeparator sep = new JSeparator();
        JButton cancelButton = new JButton("Cancel");
        // temp is reused for the outer page panel; the button holder stays reachable through
        // buttonPanel.
        temp = new JPanel();
        temp.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 15));
        temp.setOpaque(false);
        final GridBagLayout layout2 = new GridBagLayout();
        temp.setLayout(layout2);
        final GridBagConstraints constraints2 = new GridBagConstraints();
        constraints2.anchor = GridBagConstraints.WEST;
        // Every child takes the remaining width of its own row, so the components stack vertically
        // in the order they are added below.
        constraints2.gridwidth = GridBagConstraints.REMAINDER;
        constraints2.weightx = 1.0f;
        constraints2.fill = GridBagConstraints.HORIZONTAL;
        layout2.setConstraints(label, constraints2);
        constraints2.insets.top = 14;
        // Left insets accumulate: the heading is at 0, the text at 28, help1 and help2 at 14,
        // urlPanel and buttonPanel at 34, and the separator and cancel button back at 14.
        constraints2.insets.left += 28;
        layout2.setConstraints(textArea, constraints2);
        constraints2.insets.left -= 14;
        constraints2.insets.top = 28;
        layout2.setConstraints(help1, constraints2);
        constraints2.insets.top = 0;
        layout2.setConstraints(help2, constraints2);
        constraints2.insets.left += 20;
        layout2.setConstraints(urlPanel, constraints2);
        constraints2.insets.bottom = 0;
        constraints2.insets.top = 28;
        constraints2.insets.right = 20;
        layout2.setConstraints(buttonPanel, constraints2);
        constraints2.insets.right = 0;
        constraints2.insets.top = 22;
        constraints2.insets.left -= 20;
        layout2.setConstraints(sep, constraints2);
        constraints2.insets.top = 12;
        constraints2.weightx = 0.0f;
        constraints2.fill = GridBagConstraints.NONE;
        // Only the cancel button keeps its preferred size; it sits at the bottom-right of its row.
        constraints2.anchor = GridBagConstraints.SOUTHEAST;
        layout2.setConstraints(cancelButton, constraints2);
        temp.add(label);
        temp.add(textArea);
        temp.add(help1);
        temp.add(help2);
        temp.add(urlPanel);
        temp.add(buttonPanel);
        temp.add(sep);
        temp.add(cancelButton);

        panel = temp;
        this.officialServerButton = officialServerButton;
        this.internalServerButton = internalServerButton;
        this.urlLabel = urlLabel;
        this.urlField = urlField;
        this.urlPanel = urlPanel;
        this.checkButton = checkButton;
        this.cancelButton = cancelButton;
        // The group allows at most one of the two servers to be selected. Neither is selected
        // until expand defaults to the official one.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(officialServerButton);
        buttonGroup.add(internalServerButton);
        // Each listener is given this page; the static accessors at the end of the class expose
        // its private members to package classes.
        officialServerButton.addItemListener(new RefreshListener(this));
        internalServerButton.addItemListener(new CheckboxToggleListener(this));
        checkButton.addActionListener(new CheckUpdateListener(this));
        cancelButton.addActionListener(new ExitListener(this));
    }

    /**
     * Stores the section list this page belongs to, which the list-dependent methods need.
     */
    public void attach(final SectionList controller) {
        this.controller = controller;
    }

    public SectionList getList() {
        return this.controller;
    }

    public String getTitle() {
        return "Update source";
    }

    public boolean isEnabled() {
        // When nothing is selected, only the first section is enabled. Otherwise a section is
        // enabled if it lies at or before the selected one; e.g. this page at index 0 with index 2
        // selected is enabled.
        int index = getList().indexOf(this);
        if (getList().getSelected() == null)
            return index == 0;
        else
            return getList().getSelectedIndex() >= index;
    }

    public void expand() {
        // Defaults to the official server unless the internal one is already chosen, and shows the
        // URL row only for the internal server.
        if (!internalServerButton.isSelected()) {
            officialServerButton.setSelected(true);
        }
        urlPanel.setVisible(internalServerButton.isSelected());
        officialServerButton.setEnabled(true);
        internalServerButton.setEnabled(true);
        urlLabel.setEnabled(true);
        urlField.setEnabled(true);
        checkButton.setEnabled(true);
        cancelButton.setEnabled(true);
        // These steps run on every visit and undo what collapse disabled.
        wizard.enableNext();
        wizard.resetOptionsGroup();
        // the remaining setup runs only on the first visit
        if (firstVisit) {
            firstVisit = false;
        } else {
            return;
        }

        // For an automatic update (-autoUpdate2), the controller's scheduled update takes over and
        // server detection is skipped.
        if (InstallerContext2.getInstance().getSettings().getSettings()
                .isAutoUpdate2()) {
            controller.expandNext();
            return;
        }

        // If the suite launcher exists but no products are installed, the user may relaunch the
        // suite. All controls are disabled meanwhile, and their earlier enabled states are
        // restored only if the launch fails, because a successful restartSuite exits the JVM.
        PlatformUpdater context = InstallerContext2.getInstance().getSettings();
            File suiteExe = getSuiteExecutable();
            if (suiteExe != null && suiteExe.exists()) {
                ItemRegistry prods = InstallationRegistry.getInstalledProducts();
                NamedItem[] items = prods == null ? null : prods.itemArray();
                if ((items == null ? 0 : items.length) <= 0) {
                    if (JOptionPane
                            .showConfirmDialog(
                                    panel,
                                    "There is no product installed. Do you want to install the product(s) first?",
                                    "No Product Installed",
                                    JOptionPane.YES_NO_OPTION,
                                    JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                        // A snapshot of each control's enabled state, keyed by component, used for
                        // the restore below.
                        Map<Component, Boolean> enabledOnes = new HashMap<Component, Boolean>();
                        enabledOnes.put(officialServerButton, officialServerButton.isEnabled());
                        enabledOnes.put(internalServerButton, internalServerButton.isEnabled());
                        enabledOnes.put(urlLabel, urlLabel.isEnabled());
                        enabledOnes.put(urlField, urlField.isEnabled());
                        enabledOnes.put(checkButton, checkButton.isEnabled());
                        enabledOnes.put(cancelButton, cancelButton.isEnabled());
                        for(Component disable : enabledOnes.keySet()) {
                            disable.setEnabled(false);
                        }
                        if (!restartSuite()) {
                            for(Component enab : enabledOnes.keySet()) {
                                enab.setEnabled(enabledOnes.get(enab));
                            }
                            JOptionPane
                                    .showMessageDialog(
                                            panel,
                                            "Failed to start Acme Suite automatically.",
                                            InstallerContext2.getInstance().getProduct().getName(),
                                            JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            }
        // A server given in the settings takes precedence over the saved configuration. When it is
        // marked internal, the URL field shows its id, or its display name if the id is empty.
        DocumentLink server = findSpecifiedServer(context);
        if (server != null) {
            if (context.getSettings().isUsingInternalUpdateServer()) {
                internalServerButton.setSelected(true);
                if (server.getId() != null && server.getId().length() > 0)
                    urlField.setText(server.getId());
                else
                    urlField.setText(server.getDisplayName());
            }
                // The check is queued on the event thread for either kind of specified server, so
                // it runs later rather than inside expand.
                SwingUtilities.invokeLater(new UpdateCheckTask(this, server));
            } else {
                // check if there was a previous configuration
            ItemInfo previousInfo = InstallerProperties2
                    .loadUpdateConfig();
            // The saved fields are tried in the order applyServer writes them: value holds the
            // server id, title a remote URL, and summary a local file path.
            if (previousInfo.isEnabled()) {
                    // internal update server configured before, re-select it
                    internalServerButton.setSelected(true);
                    if (previousInfo.getValue() != null
                            && previousInfo.getValue().length() > 0)
                        urlField.setText(previousInfo.getValue());
                    else if (previousInfo.getTitle() != null
                            && previousInfo.getTitle().length() > 0)
                        urlField.setText(previousInfo.getTitle());
                    else if (previousInfo.getSummary() != null
                            && previousInfo.getSummary().length() > 0)
                        urlField.setText(previousInfo.getSummary());
                }
                // Focus goes to the check button only when no server was specified, so the user
                // can start the check directly.
                checkButton.requestFocus();
            }
    }

    /**
     * The reverse of expand: disables every control and the wizard's next button, and also hides
     * the back button.
     */
    public void collapse() {
        officialServerButton.setEnabled(false);
        internalServerButton.setEnabled(false);
        urlLabel.setEnabled(false);
        urlField.setEnabled(false);
        checkButton.setEnabled(false);
        cancelButton.setEnabled(false);
        wizard.disableNext();
        wizard.hideBackButton();
    }

    /**
     * Nothing to refresh here; the controls are reset in expand.
     */
    public void refresh() {
    }

    /**
     * The check button is usable once either server is selected.
     */
    private void updateCheckButton() {
        checkButton.setEnabled(officialServerButton.isSelected()
                || internalServerButton.isSelected());
    }

    public JComponent getContent() {
        return panel;
    }

    /**
     * Validates the chosen server and, on success, moves the section list forward. On both the
     * no-selection path and the path after applyServer, the check button is reset to its idle
     * label and enabled.
     */
    private void checkUpdate() {
        if (!officialServerButton.isSelected()
                && !internalServerButton.isSelected()) {
            Dialogs.showMessage(SwingUtilities.getRoot(getContent()),
                    "Please select update server", "Warning",
                    JOptionPane.WARNING_MESSAGE);
            officialServerButton.requestFocus();
            checkButton.setText("Check update");
            checkButton.setEnabled(true);
            return;
        }

        // The internal button's state is passed as the isUpdateServer flag, and persistent is
        // true, so the choice is saved.
        boolean success = applyServer(selectServer(), internalServerButton.isSelected(), true);
        checkButton.setText("Check update");
        checkButton.setEnabled(true);
        if (success) {
            // If another section is selected, the wizard first returns to its first group and then
            // advances.
            if (controller.getSelected() == this)
                controller.expandNext();
            else {
                wizard.showFirstGroup();
                controller.expandNext();
            }
        }
    }

    /**
     * Returns true only when the server's update XML could be downloaded. The release is recorded
     * in the context even when it is null. A null server or a failed connection test shows the
     * wizard's options group with the server-kind flags and the typed URL.
     */
    private boolean applyServer(DocumentLink server, boolean isUpdateServer, boolean persistent) {
        InstallerContext2.getInstance().getSettings().setRelease(server);
            if (server == null) {
                wizard.showOptionsGroup(getList(), !isUpdateServer, isUpdateServer,
                        urlField.getText());
                return false;
            }
            ItemInfo updateConfig = new ItemInfo();
            // Local servers store their file path in summary and their id in value. Remote servers
            // store their URL in title, and only the internal choice stores its id in value.
            // enabled is true for any local or internal choice.
            if (server.isLocal()) {
                updateConfig.setSummary(server.getUrl().getFile());
                updateConfig.setValue(server.getId());
                updateConfig.setTitle(null);
                updateConfig.setEnabled(true);
            } else {
                if (officialServerButton.isSelected()) {
                    updateConfig.setEnabled(false);
                    updateConfig.setValue(null);
                } else {
                    updateConfig.setEnabled(true);
                    updateConfig.setValue(server.getId());
                }
                updateConfig.setTitle(server.getUrl().toExternalForm());
                updateConfig.setSummary(null);
                // Only remote servers get a connection test, made against their config URL; local
                // paths go straight to the download.
                if (!UpdateService.testConnection(server.getConfigUrl())) {
                    wizard.showOptionsGroup(getList(), !isUpdateServer,
                            isUpdateServer, urlField.getText());
                    return false;
                }
            }
            // Saved before the download probe, so a server whose XML cannot be fetched is still
            // remembered.
            if (persistent)
                InstallerProperties2.saveUpdateConfig(updateConfig);

        // The downloaded XML serves only as a probe and is deleted right away.
        File xml = ProductUpdateXml.downloadUpdateXml(server);
        if (xml != null && xml.exists()) {
            xml.delete();
            return true;
        } else if (server != null && server.getDisplayName()!=null && server.getDisplayName().indexOf("version=")>0) {
            JOptionPane
                    .showMessageDialog(
                            SwingUtilities.getRoot(getContent()),
                            "Selected Server cannot return valid version. The URL should not include \"?version=\".",
                            "Error", JOptionPane.ERROR_MESSAGE);
        }
        else {
            JOptionPane
                    .showMessageDialog(
                            SwingUtilities.getRoot(getContent()),
                            "Selected Server is not a Update Server",
                            "Error", JOptionPane.ERROR_MESSAGE);
        }
        return false;
    }

    /**
     * The official choice asks the update service for servers matching the product info's title
     * and path and picks one at random; e.g. with 3 servers, Math.random() times 3 truncates to
     * index 0, 1 or 2. No servers yields null, which applyServer treats as failure.
     */
    private DocumentLink selectServer() {
        if (officialServerButton.isSelected()) {
            Attributes attrs = ProductUpdateXml.loadProductInfo();
            DocumentLink[] servers = UpdateService.requestServers(attrs
                    .getTitle(), attrs.getPath());
            if (servers == null || servers.length == 0)
                return null;
            else
                return servers[(int) (Math.random() * servers.length)];
        } else {
            return parseServerUrl(urlField.getText());
        }
    }

    /* Package */
    static DocumentLink parseServerUrl(String input) {
        // Input must be non-null, since it is trimmed directly. Text starting with "http", which
        // includes https, is resolved through the update service. When no servers come back, a
        // link is built from the text itself, and any exception there gives null.
        String text = input.trim();
        if (text.startsWith("http")) {
            try {
                Attributes attrs = ProductUpdateXml.loadProductInfo();
                DocumentLink[] servers = UpdateService.requestServersForBuild(
                        text, attrs.getTitle(), attrs.getPath(), true);
                if (servers == null || servers.length == 0)
                    return DocumentLink.create(text, true);
                else
                    return servers[(int) (Math.random() * servers.length)];
            } catch (Exception ex) {
                Log.error(ex);
                return null;
            }
        }
        // Otherwise an existing file path becomes a file URL link. Errors while checking the path
        // are ignored and fall through to the next step.
        URL url = null;
        try {
            File file = new File(text);
            if (file.exists()) {
                url = file.toURL();
            }
        } catch (Exception ex) {
            // ignore
        }
        if (url != null) {
            return DocumentLink.create(url, text, true);
        }
        // Last resort: the raw text is used as a link, or null is returned if that fails.
        try {
            return DocumentLink.create(text, true);
        } catch (Exception ex) {
            Log.error(ex);
            return null;
        }
    }

    public boolean isCompact() {
        return false;
    }

    /**
     * Resolves the launcher in the install directory's bin folder according to the platform. On
     * macOS it is the launcher stub inside the application bundle, and any unrecognised platform
     * uses the Linux name.
     */
    private static File getSuiteExecutable() {
        File binFolder = new File(InstallerContext2.getInstance().getInstallDirectory(), "bin");
        if (Platform.isWindows())
            return new File(binFolder, "Acme Suite.exe");
        else if (Platform.isLinux())
            return new File(binFolder, "Acme_Suite");
        else if (Platform.isMac())
            return new File(binFolder, "Acme_Suite.app" + File.separator + "Contents" + File.separator + "MacOS" + File.separator + "JavaApplicationStub");
        else
            return new File(binFolder, "Acme_Suite");
    }

    /**
     * Launches the executable with bin as the working directory, waits two seconds and exits the
     * JVM. Because System.exit does not return, callers in practice see only false, after the
     * executable was missing or the launch threw.
     */
    private static boolean restartSuite() {
        File workingDir = new File(InstallerContext2.getInstance().getInstallDirectory(), "bin");
        File suiteExe = getSuiteExecutable();
        if (suiteExe.exists()) {
            try {
                Platform.execute(new String[] { suiteExe.getCanonicalPath() }, null, workingDir);
                Thread.sleep(2000);
                System.exit(0);
                return true;
            } catch (Exception e) {
                Log.error(e);
            }
        } else {
            Log.warn("Acme Suite not found: " + suiteExe);
        }
        return false;
    }

    /**
     * Builds a link from the settings: a server URL wins over a local path, and a non-empty name
     * yields a fully labelled "Specified Server" link. Returns null when neither URL nor path is
     * set, or when building the link throws, e.g. on a malformed URL.
     */
    private DocumentLink findSpecifiedServer(PlatformUpdater context) {
        try {
            String name = context.getSettings().getServersUrl();
            String url = context.getSettings().getServer();
            String path = context.getSettings().getLocalPath();
            boolean isUpdateServer = context.getSettings().isUsingInternalUpdateServer();
            if (url != null) {
                if (name != null && name.length() > 0)
                    return DocumentLink.create(name, isUpdateServer,
                            new URL(url), url, "Specified Server",
                            "Specified Server: " + url, false);
                else {
                    return DocumentLink.create(url, isUpdateServer);
                }
            } else if (path != null)// url == null
            {
                if (name != null && name.length() > 0)
                    return DocumentLink.create(name, isUpdateServer, new File(
                            path).toURL(), path, "Specified Server",
                            "Specified Server: " + path, true);
                else {
                    return DocumentLink.create(new File(path).toURL(), path,
                            isUpdateServer);
                }
            } else
                return null;
        } catch (Exception ex) {
            Log.error(ex);
        }
        return null;
    }

    /**
     * The same gray (160, 160, 160) for every component.
     */
    public Color colorFor(JComponent component) {
        return new Color(0xa0, 0xa0, 0xa0);
    }

    public void applyTo(JComponent component) {
        component.setForeground(colorFor(component));
    }

    /**
     * Components are used as they are, without a wrapper.
     */
    public JComponent wrap(JComponent component) {
        return component;
    }

    /**
     * Package-level hooks that let other classes of this package read the page's private controls
     * and run its private steps.
     */
    static void refreshCheckButton(UpdatePage page) {
        page.updateCheckButton();
    }

    static JRadioButton internalServerButtonOf(UpdatePage page) {
        return page.internalServerButton;
    }

    static JPanel urlPanelOf(UpdatePage page) {
        return page.urlPanel;
    }

    static JButton checkButtonOf(UpdatePage page) {
        return page.checkButton;
    }

    static void startCheckUpdate(UpdatePage page) {
        page.checkUpdate();
    }

    static boolean tryApplyServer(UpdatePage page, DocumentLink server, boolean isUpdateServer, boolean persistent) {
        return page.applyServer(server, isUpdateServer, persistent);
    }

    static SectionList controllerOf(UpdatePage page) {
        return page.controller;
    }

    static UpdateWizard wizardOf(UpdatePage page) {
        return page.wizard;
    }
}
