/*
 * Provides the patch-update step of an update wizard as a collapsible section whose content is a
 * heading above a "Checking..." text area. Expanding the section starts a new thread running
 * PatchRefreshTask with this panel. Collapsing or refreshing disables the wizard's Next button and
 * hides Back. The package-level static helpers give other classes in the package the private
 * lookup and apply steps and the wizard. A selected flag picks label color or gray for components
 * passed to wrap, and selection changes recolor them.
 */
package app.update.ui2;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

import app.collapse.Section;
import app.collapse.SectionList;
import app.collapse.UpdateWizard;
import app.files.Attributes;
import app.files.ProductUpdateXml;
import app.files.UpdateService;
import app.install.InstallerProperties2;
import app.items.ItemInfo;
import app.toolbar2.IconButton2;
import app.update.InstallerContext2;
import app.install.server.DocumentLink;
import app.util.ResourceLocator;
import app.widgets.ComponentFactory;

public class PatchPanel implements Section {
    private final UpdateWizard wizard;
    private SectionList controller;
    /**
     * helpLabel and target stay null until wrap is called, so setSelected and applyTo skip them
     * until then.
     */
    private JComponent helpLabel;
    private JComponent target;
    /**
     * Starts false, so isEnabled reports false and colorFor returns gray until setSelected(true)
     * is called.
     */
    private boolean selected = false;
    private final JComponent panel;

    public PatchPanel(UpdateWizard wizard) {
        this.wizard = wizard;

        JLabel heading = new JLabel("Update to latest patch");
        heading.setForeground(Color.black);
        Font headingFont = heading.getFont();
        headingFont = headingFont.deriveFont(20F);
        heading.setFont(headingFont);

        JTextArea checkingText = ComponentFactory.createTextArea("Checking...");

        JPanel panel = new JPanel();
        Border border = BorderFactory.createEmptyBorder(30, 30, 30, 15);
        panel.setBorder(border);
        panel.setOpaque(false);
        GridBagLayout grid = new GridBagLayout();
        panel.setLayout(grid);
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;
        // REMAINDER ends the row after each component, so the heading sits above the text.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        grid.setConstraints(heading, gc);
        // setConstraints stores a copy of the constraints, so these inset changes give the text
        // area a 14 pixel top gap and a 28 pixel indent without moving the heading.
        gc.insets.top = 14;
        gc.insets.left += 28;
        grid.setConstraints(checkingText, gc);
        panel.add(heading);
        panel.add(checkingText);

        this.panel = panel;

    }

    public void attach(SectionList controller) {
        this.controller = controller;
    }

    public SectionList getList() {
        return this.controller;
    }

    public String getTitle() {
        return "Update to latest patch";
    }

    public boolean isEnabled() {
        return this.selected;
    }

    public void setSelected(boolean b) {
        this.selected = b;
        if (this.helpLabel != null) {
            this.helpLabel.setForeground(colorFor(this.helpLabel));
        }

        if (this.target != null) {
            this.target.setForeground(colorFor(this.target));
        }
    }

    public void expand() {
        // Each call starts a separate thread, so the task runs off the calling thread.
        new Thread(new PatchRefreshTask(this)).start();
    }

    public void collapse() {
        this.wizard.disableNext();
        this.wizard.hideBackButton();
    }

    public void refresh() {
        this.wizard.disableNext();
        this.wizard.hideBackButton();
    }

    /**
     * Loads the current product's attributes and asks UpdateService for the latest server matching
     * its title and path.
     */
    private DocumentLink findUpdate() {
        Attributes currentProduct = ProductUpdateXml.loadProductInfo();

        return UpdateService.requestLatestServer(currentProduct.getTitle(), currentProduct.getPath());
    }

    private boolean applyUpdate(DocumentLink server, boolean selectNext, boolean persistent) {
      // The release is stored before the null check, so a null server is recorded as well.
      InstallerContext2.getInstance().getSettings().setRelease(server);
      if (server == null)
        {
                // With no server, the options group is shown with the selectNext flags swapped and
                // an empty message, and false is returned.
                this.wizard.showOptionsGroup(getList(), !selectNext, selectNext, "");
                return false;
            }

        ItemInfo updateConfig = new ItemInfo();
        // A local server is described by its URL's file part and its id. A remote one is described
        // by its full URL and must pass a connection test on its config URL.
        if (server.isLocal()) {
            updateConfig.setSummary(server.getUrl().getFile());
            updateConfig.setValue(server.getId());
            updateConfig.setTitle(null);
            updateConfig.setEnabled(true);
        } else {
            updateConfig.setTitle(server.getUrl().toExternalForm());
            updateConfig.setSummary(null);

            if (!UpdateService.testConnection(server.getConfigUrl())) {
                this.wizard.showOptionsGroup(getList(), !selectNext, selectNext, "");
                return false;
            }
        }
        // The config is saved before the download, so it stays saved even if the download then
        // fails.
        if (persistent) {
            InstallerProperties2.saveUpdateConfig(updateConfig);
        }

        File xmlFile = ProductUpdateXml.downloadUpdateXml(server);

        // Success means only that the downloaded file exists. The file is deleted at once.
        if ((xmlFile != null) && (xmlFile.exists())) {
            xmlFile.delete();
            return true;
        }
        // indexOf must be above 0. For "host?version=2" it is 5, giving the specific message, but
        // a name starting with "version=" gets the generic one.
        if ((server != null) && (server.getDisplayName() != null) && (server.getDisplayName().indexOf("version=") > 0)) {
            JOptionPane.showMessageDialog(SwingUtilities.getRoot(getContent()), "Selected Server cannot return valid version. The URL should not include \"?version=\".", "Error", JOptionPane.ERROR_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(SwingUtilities.getRoot(getContent()), "Selected Server is not a Update Server", "Error", JOptionPane.ERROR_MESSAGE);
        }

        return false;
    }

    public JComponent getContent() {
        return this.panel;
    }

    public boolean isCompact() {
        return false;
    }

    /**
     * The result depends only on the selected flag. It is the "Label.forecolor" color, or black if
     * that key is missing, when selected, and gray 160,160,160 otherwise.
     */
    public Color colorFor(JComponent c) {
        if (isEnabled()) {
            Color color = UIManager.getColor("Label.forecolor");
            if (color == null) {
                color = Color.black;
            }

            return color;
        }

        return new Color(160, 160, 160);
    }

    /**
     * After coloring c, the wrapped target and its holder are recolored too, which may color c a
     * second time.
     */
    public void applyTo(JComponent c) {
        c.setForeground(colorFor(c));

        if (this.helpLabel != null) {
            this.helpLabel.setForeground(colorFor(this.helpLabel));
        }

        if (this.target != null) {
            this.target.setForeground(colorFor(this.target));
        }
    }

    /**
     * The holder panel becomes helpLabel and the argument becomes target, replacing any earlier
     * wrap, so later selection changes recolor both.
     */
    public JComponent wrap(JComponent target) {
        JPanel panel = new JPanel();
        panel.setOpaque(false);
        this.target = target;
        this.helpLabel = panel;

        ResourceLocator locator = ResourceLocator.getInstance();
        ImageIcon helpIcon = locator.getIcon("update2/Help.png");
        IconButton2 help = new IconButton2(helpIcon);

        GridBagLayout grid = new GridBagLayout();
        panel.setLayout(grid);

        GridBagConstraints gc = new GridBagConstraints();

        // With position 3, the target gets anchor WEST and no weight. The help button gets weightx
        // 1, anchor NORTHWEST, a 2 pixel left inset and RELATIVE width.
        int position = 3;

        if (position == 2) {
            gc.weightx = 1.0D;
            gc.anchor = GridBagConstraints.EAST;
        } else if (position == 1) {
            gc.weightx = 1.0D;
            gc.fill = GridBagConstraints.HORIZONTAL;
        } else {
            gc.anchor = GridBagConstraints.WEST;
        }

        grid.setConstraints(target, gc);
        gc.insets.left = 2;

        if ((position == 3) || (position == 2)) {
            gc.weightx = 1.0D;
            gc.anchor = GridBagConstraints.WEST;
        } else {
            gc.weightx = 0.0D;
            gc.fill = GridBagConstraints.NONE;
        }

        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.gridwidth = GridBagConstraints.RELATIVE;
        grid.setConstraints(help, gc);
        gc.fill = GridBagConstraints.BOTH;
        gc.weighty = 1.0D;

        if (position != 2) {
            gc.insets.left = 30;
        }

        gc.gridwidth = GridBagConstraints.REMAINDER;
        panel.add(target);
        panel.add(help);
        // Clicking the help button runs SupportHelpAction with this panel.
        help.addActionListener(new SupportHelpAction(this));

        return panel;
    }

    static DocumentLink getUpdate(PatchPanel panel) {
        return panel.findUpdate();
    }

    static boolean applyUpdateFor(PatchPanel panel, DocumentLink server, boolean selectNext, boolean persistent) {
        return panel.applyUpdate(server, selectNext, persistent);
    }

    static UpdateWizard getWizard(PatchPanel panel) {
        return panel.wizard;
    }
}
