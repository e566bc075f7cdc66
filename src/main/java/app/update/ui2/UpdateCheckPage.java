/*
 * Provides the wizard section that checks the update server and offers the next step. expand hides
 * every optional row, jumps to the next section when automatic update is set, and otherwise
 * classifies the server against the local install with checkUpdateStatus. The status picks one of
 * three paths: download a newer update program in the background, show the target build with a
 * Perform update button, or show a message after first trying populateUpgradeOptions, which lists
 * new versions as radio buttons. Button action objects and the static accessors at the end let
 * package-level helpers reach the wizard, controller, chosen version and progress panel.
 */
package app.update.ui2;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Date;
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
import javax.swing.JTextArea;

import app.collapse.Section;
import app.collapse.SectionList;
import app.collapse.UpdateWizard;
import app.files.Attributes;
import app.files.ProductUpdateXml;
import app.files.UpdateService;
import app.download.DownloadItem;
import app.download.DownloadRunner;
import app.license.LicenseManager;
import app.license.LicenseRecord;
import app.ui.ProgressPanel;
import app.update.InstallerContext2;
import app.update.PlatformUpdater;
import app.update.UpdateOptions;
import p.product2.Product;
import app.settings.ComponentSettings;
import app.links.HyperlinkLabel;
import app.install.server.DocumentLink;
import app.install.server.NewVersion;
import app.install.server.MaintenanceInfo;
import app.util.Log;
import app.widgets.ComponentFactory;

public class UpdateCheckPage implements Section {
    private final JComponent rootPanel;
    private final UpdateWizard wizard;
    private final String title;

    private final JTextArea messageText;
    private final JComponent downloadingText;
    private final ProgressPanel progressHolder;

    private final JComponent updateAvailableText;
    private final JTextArea buildText;
    private final JComponent releaseNoteLink;
    private final JButton performUpdateButton;

    private final JComponent newVersionText;
    private final JComponent optionsPanel;
    private final JLabel optionsLabel;
    private final JComponent maintenanceLink;
    private final JButton performUpgradeButton;

    private final JButton finishButton;
    private final JButton configureSourceButton;


    /**
     * Set by attach; expand calls expandNext on it, so attach must run before the section is
     * expanded.
     */
    private SectionList controller;
    /**
     * Chosen upgrade version, written only through the static setSelectedSource.
     */
    private NewVersion selectedSource;

    /**
     * Codes carried in UpdateStatus; only INSTALLER_NEEDED, UPGRADE and LATEST steer expand beyond
     * showing the message text.
     */
    private static final int STATUS_UNSUPPORTED = 1;
    private static final int STATUS_NO_FILES = 2;
    private static final int STATUS_LATEST = 3;
    private static final int STATUS_CANCELED = 4;
    private static final int STATUS_INSTALLER_NEEDED = 5;
    private static final int STATUS_UPGRADE = 6;

    public UpdateCheckPage(UpdateWizard wizard) {
        this(wizard, "Check updates");
    }

    public UpdateCheckPage(UpdateWizard wizard, String title) {
        this.wizard = wizard;
        this.title = title;

        JComponent lblTitle = new JLabel(title);
        lblTitle.setFont(lblTitle.getFont().deriveFont(20f));

        // This starting text is replaced with the status message before the row is shown.
        final JTextArea lblMessage = ComponentFactory.createTextArea("You are running the latest hotfix build. No need to update.");
        final JTextArea lblDownloading = ComponentFactory.createTextArea(
                "Downloading the new update program.\nIt will be restarted automatically. Please wait... "
        );
        final ProgressPanel progressHolder = new ProgressPanel();
        progressHolder.setIndeterminate(false);

        final JTextArea lblNewVersion = ComponentFactory.createTextArea("There is update available. We strongly recommend you update to the latest hotfix.");
        final JTextArea lblBuild = ComponentFactory.createTextArea();
        final HyperlinkLabel lnkReleaseNote = ComponentFactory.createLink(
                "View latest hotfix release note",
                "http://www.vendor.example/news/latestchangelog.jsp"
        );

        final JButton btnPerformUpdate = new JButton("Perform update");

        final JTextArea lblUpdates = ComponentFactory.createTextArea(
                "A new version has been released. We recommend you upgrade to it."+
                " Please contact your license server administrator about the upgrade."
        );
        final JLabel lblOptions = new JLabel("Upgrade to:");
        final JPanel optionsPanel = new JPanel();
        optionsPanel.setOpaque(false);
        final GridBagLayout layOptions = new GridBagLayout();
        optionsPanel.setLayout(layOptions);

        final GridBagConstraints cOptions = new GridBagConstraints();
        // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the label fills its own row.
        cOptions.gridwidth = 0;
        layOptions.setConstraints(lblOptions, cOptions);
        optionsPanel.add(lblOptions);

        final HyperlinkLabel lnkMaintenance = ComponentFactory.createLink(
                "Buy maintenance through our Customer Service Center",
                "http://cs.vendor.example/"
        );

        final JButton btnPerformUpgrade = new JButton("Perform upgrade");
        final JButton btnFinish = new JButton("Finish");
        final JButton btnConfigureSource = new JButton("Configure update source");
        final JPanel rootPanel = new JPanel();
        rootPanel.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 15));
        rootPanel.setOpaque(false);

        final GridBagLayout lay = new GridBagLayout();
        rootPanel.setLayout(lay);

        final GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        lay.setConstraints(lblTitle, c);

        // Every status row below the title shares one style: a full row, 14 pixels below the
        // previous one, indented 28 pixels.
        c.insets.top = 14;
        c.insets.left += 28;
        lay.setConstraints(lblMessage, c);
        lay.setConstraints(lblDownloading, c);
        lay.setConstraints(progressHolder.getComponent(), c);

        lay.setConstraints(lblNewVersion, c);
        lay.setConstraints(lblBuild, c);
        lay.setConstraints(lblUpdates, c);
        // Links keep their natural width instead of stretching across the row.
        c.fill = GridBagConstraints.NONE;
        lay.setConstraints(lnkReleaseNote, c);
        lay.setConstraints(lnkMaintenance, c);
        c.weightx = 1;
        lay.setConstraints(optionsPanel, c);

        // The action buttons share one bottom row: gridwidth 1 places them side by side, weighty 1
        // gives that row the spare height and SOUTHEAST keeps them to the right.
        c.gridwidth = 1;
        c.weighty = 1;
        c.anchor = GridBagConstraints.SOUTHEAST;
        lay.setConstraints(btnPerformUpdate, c);
        lay.setConstraints(btnPerformUpgrade, c);
        lay.setConstraints(btnFinish, c);

        c.weightx = 0;
        // The source button sits bottom-left with no indent; it is added before the other buttons,
        // so it takes the leftmost cell of that row.
        c.anchor = GridBagConstraints.SOUTHWEST;
        c.insets.left = 0;
        lay.setConstraints(btnConfigureSource, c);
        rootPanel.add(lblTitle);
        rootPanel.add(lblMessage);
        rootPanel.add(lblDownloading);
        rootPanel.add(progressHolder.getComponent());

        rootPanel.add(lblNewVersion);
        rootPanel.add(lblBuild);
        rootPanel.add(lnkReleaseNote);
        rootPanel.add(lblUpdates);
        rootPanel.add(optionsPanel);
        rootPanel.add(lnkMaintenance);
        rootPanel.add(btnConfigureSource);
        rootPanel.add(btnPerformUpdate);
        rootPanel.add(btnPerformUpgrade);
        rootPanel.add(btnFinish);

        this.rootPanel = rootPanel;
        this.messageText = lblMessage;
        this.downloadingText = lblDownloading ;
        this.progressHolder = progressHolder;
        
        this.updateAvailableText = lblNewVersion;
        this.buildText = lblBuild;
        this.releaseNoteLink = lnkReleaseNote;
        this.performUpdateButton = btnPerformUpdate;

        this.newVersionText = lblUpdates;
        this.optionsPanel = optionsPanel;
        this.optionsLabel=lblOptions;
        this.maintenanceLink = lnkMaintenance;
        this.performUpgradeButton = btnPerformUpgrade;

        this.finishButton = btnFinish;
        this.configureSourceButton = btnConfigureSource;

        configureSourceButton.addActionListener(new CleanupAction(this));
        performUpdateButton.addActionListener(new ReloadAction(this));
        performUpgradeButton.addActionListener(new UpgradeAction(this));
        finishButton.addActionListener(new ExitAction(this));
    }

    public void attach(SectionList controller) {
        this.controller = controller;
    }

    public SectionList getList() {
        return controller;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        // With no selection only index 0 is enabled; otherwise a section is enabled once the
        // selected index reaches its own.
        int index = getList().indexOf(this);
        if (getList().getSelected() == null) {
            return index == 0;
        }
        else {
            return getList().getSelectedIndex() >= index;
        }
    }

    public void expand() {
        // Every optional row is hidden and the buttons re-enabled first, so each expand starts
        // from the same blank state whatever the last outcome was.
        configureSourceButton.setEnabled(true);
        performUpdateButton.setEnabled(true);
        performUpgradeButton.setEnabled(true);
        finishButton.setVisible(false);
        configureSourceButton.setVisible(true);

        messageText.setVisible(false);
        downloadingText.setVisible(false);

        progressHolder.getComponent().setVisible(false);

        updateAvailableText.setVisible(false);
        buildText.setVisible(false);
        releaseNoteLink.setVisible(false);
        performUpdateButton.setVisible(false);

        newVersionText.setVisible(false);
        optionsPanel.setVisible(false);
        maintenanceLink.setVisible(false);
        performUpgradeButton.setVisible(false);

        // automatic update requested: skip the interactive check
        if (InstallerContext2.getInstance().getSettings().getSettings().isAutoUpdate2()) {
            // The buttons are disabled before moving on so the skipped page cannot start a check
            // or download.
            configureSourceButton.setEnabled(false);
            performUpdateButton.setEnabled(false);
            controller.expandNext();

            return;
        }

        UpdateStatus status = checkUpdateStatus();

        if (status.status==STATUS_INSTALLER_NEEDED) {
            // A newer update program is fetched at once, without waiting for the user.
            startDownload();
        }
        else if (status.status==STATUS_UPGRADE) {
            // UPGRADE shows the target build from the remote product info and waits for Perform
            // update.
            buildText.setText("Update to build: "+status.build);

            updateAvailableText.setVisible(true);
            buildText.setVisible(true);
            releaseNoteLink.setVisible(true);

            performUpdateButton.setVisible(true);
            performUpdateButton.requestFocus();
        }
        else {
            // For every other status the message appears only when no upgrade options were listed.
            boolean isLatestBuild = true;

            if (shouldCheckUpdate()) {
                // A true result means options are showing, so the message stays hidden.
                isLatestBuild = !populateUpgradeOptions();
            }

            if (isLatestBuild) {
                messageText.setText(status.message);
                messageText.setVisible(true);

                performUpdateButton.setVisible(false);

                // Only STATUS_LATEST offers Finish; unsupported, no-files and canceled outcomes
                // leave just the source button to act on.
                if (status.status==STATUS_LATEST) {
                    finishButton.setVisible(true);
                }
            }
        }
    }

    public void collapse() {
        // Controls are disabled but their visibility is kept, so the outcome stays readable while
        // collapsed.
        configureSourceButton.setEnabled(false);
        performUpdateButton.setEnabled(false);
        performUpgradeButton.setEnabled(false);

        Component[] components = optionsPanel.getComponents();
        int count = components==null ? 0 : components.length;
        for (int i=0; i<count; i++) {
            if (components[i] instanceof JRadioButton) {
                components[i].setEnabled(false);
            }
        }
    }

    public void refresh() {
    }

    public JComponent getContent() {
        return rootPanel;
    }

    /**
     * Returning false skips the upgrade-options lookup in expand.
     */
    protected boolean shouldCheckUpdate() {
        return true;
    }

    /**
     * Returns true after filling optionsPanel with one radio button per server version; with no
     * versions it returns false and leaves the panel untouched.
     */
    private boolean populateUpgradeOptions() {
        final boolean isVerbose = false;

        final Product[] subproducts = InstallerContext2.getInstance().getProduct().toItemArray();
        final int pcount = subproducts==null ? 0 : subproducts.length;
        if (isVerbose) Log.info(">>> check update: product-count: "+pcount);

        final Map licmap = new HashMap();

        // License files are read from a folder under the user's home, falling back to the working
        // directory when the property is missing or reading it throws.
        File dir = null;
        try {
            String home = System.getProperty("user.home");
            dir = home==null ? new File(".") : new File(home, ".vplls");
        }
        catch (Exception ex) {
            dir = new File(".");
        }

        // listFiles gives null for a missing folder, which counts as zero files.
        File[] files = dir.listFiles();
        int count = files==null ? 0 : files.length;
        for (int i=0; i<count; i++) {
            // skip directories
            if (files[i].isDirectory()) continue;

            try {
                InputStream input = new FileInputStream(files[i]);
                try {
                    // Records are keyed by family and edition joined with '|'; a later record with
                    // the same key replaces an earlier one, and a file that fails to read is
                    // logged and skipped.
                    LicenseRecord[] recs = LicenseRecord.readRecords(input, true);
                    int rcount = recs==null ? 0 : recs.length;
                    for (int j=0; j<rcount; j++) {
                        LicenseRecord rec = recs[j];
                        licmap.put(rec.getProductFamily()+"|"+rec.getEdition(), rec);
                    }
                }
                finally {
                    // Closing in finally releases the file even when parsing throws.
                    input.close();
                }
            }
            catch (Exception ex) {
                Log.info(ex);
            }
        }

        String updateVersion = null;

        // find the newest version allowed by an unexpired license record
        for (int i=0; i<pcount; i++) {
            // Lookups use the product's version in the family position, e.g. version V and edition
            // E look up "V|E"; uninstalled products and those without a record are skipped.
            Product p = subproducts[i];
            ComponentSettings settings = p.getSettings();
            if (!settings.isInstalled()) continue;

            String edition = settings.getEdition();
            String key = p.getVersion()+"|"+edition;
            LicenseRecord rec = (LicenseRecord) licmap.get(key);
            if (isVerbose) Log.info(key+", "+rec);
            if (rec==null) continue;

            MaintenanceInfo info = UpdateService.requestUpgradeKeys(rec.getProductId(), rec.getLicenseKey(), rec.getCustomerId());
            if (info==null) continue;

            // An expiry before now skips the product; an expiry equal to now still passes.
            if (info.expiry.compareTo(new Date())<0) continue;

            // A null mapping skips the product; otherwise the newest mapped version across
            // products is kept, so updateVersion stays null when no live maintenance applies.
            String newVersion = LicenseManager.mapVersion(p.getVersion(), info.version);
            if (newVersion!=null && (updateVersion==null || LicenseRecord.isNewerVersion(newVersion, updateVersion))) {
                updateVersion = newVersion;
            }
        }

        // Upgrade choices are requested with the local product info's path value, which
        // checkUpdateStatus treats as the suite version.
        NewVersion[] choices = UpdateService.requestVersionUpgrades(ProductUpdateXml.loadProductInfo().getPath());

        count = choices==null ? 0 : choices.length;
        // returns true if there are upgrades to offer
        if (count>0) {
            // The maintenance link starts hidden and is shown below only if some choice lacks
            // maintenance.
            newVersionText.setVisible(true);
            optionsPanel.setVisible(true);
            maintenanceLink.setVisible(false);
            performUpgradeButton.setVisible(true);

            ButtonGroup bg = new ButtonGroup();
            // Clearing and re-adding the label keeps repeated expands from stacking old radio
            // buttons.
            optionsPanel.removeAll();

            GridBagConstraints cONew = new GridBagConstraints();
            cONew.gridwidth = GridBagConstraints.REMAINDER;
            cONew.anchor = GridBagConstraints.WEST;
            optionsPanel.add(optionsLabel, cONew);

            cONew.insets.left = 30;
            cONew.insets.top = 5;
            for (int i=0; i<count; i++) {
                NewVersion c = choices[i];
                boolean isCurrent = true;

                // A choice counts as covered only when a maintenance version exists and the choice
                // is not newer than it; with no maintenance version every choice is uncovered.
                if (updateVersion==null || LicenseRecord.isNewerVersion(c.name, updateVersion)) {
                    // to notify the user if the upgrade to the new version is out of maintenance
                    maintenanceLink.setVisible(true);
                    isCurrent=false;
                }

                // The coverage result is recorded on the choice object itself.
                c.setActive(isCurrent);

                JRadioButton chb0 =new JRadioButton(c.name);
                if (isCurrent){
                    chb0.setText(c.name);
                }
                else{
                    // Uncovered choices stay selectable but carry a warning suffix.
                    chb0.setText(c.name+"   (You do not have an active maintenance)");
                }
                chb0.setOpaque(false);
                bg.add(chb0);
                // Each button's listener holds this page, the button and its choice.
                chb0.addItemListener(new VersionSelectionListener(this, chb0, c));
                // The first choice starts selected; the ButtonGroup keeps at most one selected.
                if (i==0) chb0.setSelected(true);
                optionsPanel.add(chb0, cONew);
            }

            return true;
        }
        else {
            return false;
        }
    }

    private void startDownload() {
        // The source button is hidden and the upgrade controls locked so nothing else can be
        // chosen while the new update program downloads.
        downloadingText.setVisible(true);
        progressHolder.getComponent().setVisible(true);

        configureSourceButton.setVisible(false);
        performUpgradeButton.setEnabled(false);
        Component[] components = optionsPanel.getComponents();
        int count = components == null ? 0 : components.length;
        for (int i = 0; i < count; i++) {
            if (components[i] instanceof JRadioButton) {
                components[i].setEnabled(false);
            }
        }

        final PlatformUpdater updater = InstallerContext2.getInstance().getSettings();
        final DocumentLink server = updater.getRelease();
        final UpdateOptions options = updater.getSettings();
        // The server's configuration is applied to the options before the download address is
        // taken from the same server.
        options.applyServerConfig(server);

        // temporary file for the downloaded update library
        try {
            // InstallCompleteListener receives the options, updater, download item and temp file;
            // an exception here is only logged.
            File jar = File.createTempFile("platformupdatelib", ".jar");
            final DownloadItem[] items = new DownloadItem[]{
                new DownloadItem("Libraries", ProductUpdateXml
                .getInstallerJarUrl(server), jar) };
            DownloadRunner download = new DownloadRunner(items,
                    new InstallCompleteListener(this, options, updater,items[0],jar));
            // The download runs on its own thread so the Swing thread stays responsive.
            new Thread(download).start();
        }
        catch (Exception ex) {
            Log.info(ex);
        }
    }

    private UpdateStatus checkUpdateStatus() {
        final PlatformUpdater updater = InstallerContext2.getInstance().getSettings();
        final DocumentLink server = updater.getRelease();

        // The remote product info and file list are both parsed from this one resolved file.
        File f = updater.resolveTargetFile();

        // The log pairs pdate with ss as program values, cf/sf as file, cb/sb as build and cv/sv
        // as suite version, local first.
        String pdate = UpdateService.releaseDate;
        Attributes cp = ProductUpdateXml.loadProductInfo(); //local
        String cs = cp.getVersion();
        String cf = cp.getAuthor();
        String cv = cp.getPath();
        String cb = cp.getTitle();

        Attributes sp = ProductUpdateXml.parseProductInfo(f); //remote
        String ss = sp.getVersion();
        String sf = sp.getAuthor();
        String sv = sp.getPath();
        String sb = sp.getTitle();

        Log.info("Version --- " + server.getUrl() + " \n"
            + "program: \n\t" + pdate + "\n\t" + ss + "\n"
            + "file: \n\t" + cf + "\n\t" + sf + "\n"
            + "build: \n\t" + cb + "\n\t" + sb + "\n"
            + "suite version: \n\t" + cv + "\n\t" + sv
        );
        
        // The remote file list becomes the download source before any decision, so a later
        // CheckChangesTask reads it back through getDownloadSource.
        updater.setDownloadSource(ProductUpdateXml.parseFileList(f));

        // Suite versions compare as strings, e.g. remote "5.2" against local "5.1" passes; a null
        // remote version gives the unsupported status.
        if (sv!=null && sv.compareTo(cv)>=0) {
            if (ss!=null && sf!=null) {
                // local files are already up to date
                if (ProductUpdateXml.compareNullable(cf, sf)>=0) {
                    return new UpdateStatus(STATUS_LATEST, "You are running the latest hotfix build. No need to update.", sb);
                }

                final String downgradeVersion="20070503";
                // check for compatibility
                if (downgradeVersion.compareTo(cs)>0) {
                    int option = JOptionPane.showOptionDialog(getContent(),
                        "<html><body>Project file saved from the upgraded version will not be able to be opened by any earlier versions. <br>Do you want to proceed with the upgrade?</body></html>",
                        InstallerContext2.getInstance().getProduct().getName(),
                        JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.WARNING_MESSAGE, null, new Object[]{"OK", "Cancel"}, "Cancel");

                    if (option!=0) {
                        return new UpdateStatus(STATUS_CANCELED, "Update process is canceled.", sb);
                    }
                }

                // If the running program's release value sorts before the server's, the update
                // program itself is replaced first; otherwise only files are updated.
                if (ProductUpdateXml.compareNullable(pdate, ss)<0) { // check if platform update is needed
                    return new UpdateStatus(STATUS_INSTALLER_NEEDED, null, sb);
                } else {
                    return new UpdateStatus(STATUS_UPGRADE, null, sb);
               }
            }
            else {
                return new UpdateStatus(STATUS_NO_FILES, "Cannot find out the update files from the server \"" + updater.getRelease().getUrl() + "\"", sb);
            }
        }
        else {
            // the update server does not support this program's version
            return new UpdateStatus(STATUS_UNSUPPORTED, "The selected server \""
                    + updater.getRelease().getDisplayName() + "\"" + " ("
                    + updater.getRelease().getUrl() + ")"
                    + " does not support the current version \"" + cv + "\""
                    + (sv != null ? ", it supports version \"" + sv + "\" only."
                            : ".") + "\n\nPlease select another server.", sb);

        }
    }

    public boolean isCompact() {
        return true;
    }

    public Color colorFor(javax.swing.JComponent compo) {
        // Every component gets the same fixed grey, whatever is passed in.
        return new Color(0xA0A0A0);
    }

    public void applyTo(JComponent compo) {
        compo.setForeground(colorFor(compo));
    }

    public JComponent wrap(JComponent compo) {
        return compo;
    }

    /**
     * These static accessors let package-level helper classes read and write private state without
     * widening the fields.
     */
    static UpdateWizard getWizard(UpdateCheckPage page) {
        return page.wizard;
    }

    static SectionList getController(UpdateCheckPage page) {
        return page.controller;
    }

    static NewVersion getSelectedSource(UpdateCheckPage page) {
        return page.selectedSource;
    }

    static void beginDownload(UpdateCheckPage page) {
        page.startDownload();
    }

    static NewVersion setSelectedSource(UpdateCheckPage page, NewVersion choice) {
        // The stored choice is returned so callers can use the assignment inline.
        page.selectedSource = choice;
        return choice;
    }

    static ProgressPanel getProgressPanel(UpdateCheckPage page) {
        return page.progressHolder;
    }

}
