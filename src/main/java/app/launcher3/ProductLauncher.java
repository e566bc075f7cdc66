/*
 * Finds the installed products through the edition manager and then either starts one directly or
 * shows a window that lists them for the user to choose from. launch filters the products, handles
 * the case where none are installed, and then calls either launchProduct or buildFrame. buildFrame
 * creates a ProductLauncher, whose constructor lays out the table and the details panel. Selection
 * changes come back through the static bridge methods into setSelectedProduct, which enables the
 * Start button and the default check box. confirmAndLaunch runs the chosen executable, may save it
 * as the default, and then exits the JVM.
 */
package app.launcher3;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import app.braratro.BpvaProductEdition;
import app.settings.ComponentSettings;
import ide.detect.VisualStudioDetector;
import app.install.InstallationRegistry;
import app.installer.EditionManagerInstaller;
import app.process.LaunchCommand;
import app.process.ProcessManager;
import p.product2.Product;
import app.update.DirectoryInstallContext;
import app.update.InstallerContext2;
import app.util.Log;
import app.util.Platform;
import app.wizard.CancelPrompt;
import app.wizard.WizardPage;

/**
 * The "launcher" program. It presents a table of the installed
 * products for the user to choose and start one. The chosen product
 * can be saved as the default.
 */
public class ProductLauncher {
   static Class stringClass;
   /**
    * The window is shared and stays null until buildFrame first runs, so the dialogs shown earlier
    * in launch have no parent. Later calls to buildFrame reuse this window instead of opening a
    * new one.
    */
   private static JFrame frame;
   private final JComponent contentPane;
   private final JButton startButton;
   private final JCheckBox defaultCheckBox;
   private final LauncherModel launchOptions;
   private Product selectedProduct;
   private final Runnable onCancel;
   private final Product defaultProduct;

   /**
    * Collect the installed products and either launch one directly
    * (when a file is given and the product is known) or show the
    * launcher frame.
    * 
    * @param openBpva
    *           Whether Bpva editions that are not enabled yet are
    *           registered and offered as well.
    * @param launchOptions
    *           The launch options, including the file to open.
    */
   public static void launch(boolean openBpva, LauncherModel launchOptions) {
      new VisualStudioDetector().hasVs2003Sdevs();
      WizardPage.setCancelPrompt(new CancelPrompt());
      // The install location is set to the working directory before any product is loaded or any
      // install path is read below.
      InstallerContext2.getInstance().setInstallLocation(
            new DirectoryInstallContext(new File(".")));
      EditionManagerInstaller emi = new EditionManagerInstaller();
      InstallerContext2.getInstance().setProduct(emi);

      Collection products = new ArrayList();
      // The registry data is loaded into the manager's items before the loop reads each item's
      // settings.
      InstallationRegistry.loadProducts(emi.toItemArray());

      boolean reloadEachItem = false;

      for (Iterator iter = emi.itemIterator(); (iter != null)
            && iter.hasNext();) {
         Product product = (Product) iter.next();
         ComponentSettings settings = product.getSettings();

         // Enabled products are kept; disabled Bpva editions are enabled and registered in the
         // install directory only when openBpva is true.
         if (settings.isEnabled()) {
            settings.setSelected(true);
            products.add(product);
         } else {
            // Not enabled yet
            if (openBpva && (product instanceof BpvaProductEdition)) {
               // The current install directory is written into the settings before registering, so
               // that the registry entry records where the edition now lives.
               settings.setInstallPath(InstallerContext2.getInstance().getInstallDirectory().getAbsolutePath());
               settings.setSelected(true);
               InstallationRegistry.registerProduct(product);
               products.add(product);
            }
         }

         if (reloadEachItem) {
            InstallationRegistry.loadProducts(emi.toItemArray());
         }
      }

      Product[] myProducts = new Product[products.size()];
      products.toArray(myProducts);

      int len = (myProducts == null) ? 0 : myProducts.length;

      // If the user answers Yes, launchInstalled is tried, and it exits the JVM on success. If it
      // fails, or if the user answers No, the program exits. Code after this block therefore only
      // runs when at least one product was found.
      if (len <= 0) {
         // YES, NO:
         if (JOptionPane.showConfirmDialog(frame,
                  "There is no product installed. Do you want to install the product(s)?",
                  "No Product Installed", JOptionPane.YES_NO_OPTION,
                  JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
            if (!launchInstalled()) {
               JOptionPane.showMessageDialog(frame,
                  "Failed to start VP Suite automatically.", "Product Selector",
                  JOptionPane.ERROR_MESSAGE);
               System.exit(0);
            }
         } else {
            System.exit(0);
         }
      }

      if (launchOptions.getFile() != null) {
         // A file was given: launch the only product or the saved
         // default directly.
         Product product = null;

         if (len == 1) {
            // No need to look for default product if there is only 1
            // installed.
            product = myProducts[0];
         } else {
            // load may return null, and then no default is chosen. Products are matched by name,
            // and the first match wins.
            ProductSettings prefs = ProductSettings.load();
            int j;

            if (prefs != null) {
               for (j = 0; j < len; j++) {
                  if (prefs.matches(myProducts[j].getName())) {
                     product = myProducts[j];

                     break;
                  }
               }
            }
         }

         // The process exits after one second whether or not the launch succeeded.
         if (product != null) {
            launchProduct(product, launchOptions);

            try {
               Thread.sleep(1000L);
               System.exit(0);
            } catch (Exception e) {
               Log.error(e);
            }
         } else {
            // There are several products and none matches the saved default, so the window opens
            // with nothing marked as default.
            frame = buildFrame(myProducts, launchOptions, null);
         }
      } else {
         // No file given: show the launcher with the saved default
         Product product = null;

         // The same name lookup as above, but its result is only used to preselect a row and tick
         // the default box in the window.
         ProductSettings prefs = ProductSettings.load();
         int i;

         if (prefs != null) {
            for (i = 0; i < len; i++) {
               if (prefs.matches(myProducts[i].getName())) {
                  product = myProducts[i];

                  break;
               }
            }
         }

         frame = buildFrame(myProducts, launchOptions, product);
      }
   }

   private static JFrame buildFrame(Product[] myProducts,
         LauncherModel launchOptions, Product defaultProduct) {
      JFrame frame;
      boolean newFrame;

      // If a window already exists, only its content pane is replaced, and validate below
      // relayouts it.
      if (ProductLauncher.frame == null) {
         frame = new JFrame("Product Launcher");
         newFrame = true;
      } else {
         frame = ProductLauncher.frame;
         newFrame = false;
      }

      // HideAndExit becomes the instance's onCancel callback, which runCallback runs.
      HideAndExit exit = new HideAndExit(frame);
      frame.setContentPane(new ProductLauncher(myProducts, launchOptions, exit,
            defaultProduct).getContentPanel());
      frame.validate();

      if ((launchOptions != null) && (launchOptions.getFile() != null)) {
         frame.setTitle("Product Launcher: "
            + launchOptions.getFile().getAbsolutePath());
      }

      LauncherModel.attachListener(launchOptions, new TitleUpdater());

      // Only a newly created window gets an icon, a size, a centered position and visibility. A
      // reused window keeps its current state.
      if (newFrame) {
         try {
            // A missing or unreadable icon is logged, and the window is still shown without it.
            frame.setIconImage(ImageIO.read(new File(
                  InstallerContext2.getInstance().getInstallDirectory(),
                  "resources/vpsuite.png")));
         } catch (Exception ee) {
            Log.error(ee);
         }

         frame.pack();
         // The size is at least 680 by 400. For example, a packed size of 500 by 300 becomes 680
         // by 400, which on a 1920 by 1080 screen is centered at (620, 340).
         frame.setSize(Math.max(680, frame.getWidth()),
            Math.max(400, frame.getHeight()));

         // Center frame
         Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
         frame.setLocation((screenSize.width - frame.getWidth()) / 2,
            (screenSize.height - frame.getHeight()) / 2);

         frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
         frame.setVisible(true);
      }

      return frame;
   }

   private ProductLauncher(Product[] myProducts, LauncherModel launchOptions,
         Runnable callback, Product defaultProduct) {
      this.launchOptions = launchOptions;
      this.onCancel = callback;
      this.defaultProduct = defaultProduct;

      int len = (myProducts == null) ? 0 : myProducts.length;
      JPanel framePanel = new JPanel(new BorderLayout(0, 5));

      // The panel's bindings apply anywhere in the window. The table's own WHEN_FOCUSED bindings
      // are checked first, so Enter pressed in the table runs StartAction instead of ReloadAction.
      InputMap inputMap = framePanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC");

      ActionMap actionMap = framePanel.getActionMap();
      actionMap.put("ENTER", new ReloadAction(this));
      actionMap.put("ESC", new RefreshAction(this));

      // Table
      ProductTableModel model = new ProductTableModel(null);

      for (int i = 0; i < len; i++) {
         model.addProduct(myProducts[i]);
      }

      JTable table = new JTable(model);
      // Single selection keeps selectedProduct down to at most one product.
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      inputMap = table.getInputMap(JComponent.WHEN_FOCUSED);
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "NEXT");
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK),
         "PREVIOUS");

      actionMap = table.getActionMap();
      actionMap.put("ENTER", new StartAction(this));
      actionMap.put("NEXT", new FocusNextAction(this, table));
      actionMap.put("PREVIOUS", new FocusPreviousAction(this, table));

      table.addMouseListener(new TableMouseListener(this));

      // Info panel
      JPanel infoPanel = new JPanel();

      JLabel promptLabel = new JLabel("Selected Product:");

      // Details components
      JLabel productIcon = new JLabel();
      JLabel productNameLabel = new AntialiasedTitleLabel(this, "-");
      JLabel productEditionLabel = new AntialiasedLabel(this, "-");
      productNameLabel.setFont(productNameLabel.getFont().deriveFont(18.0F));
      // The edition label takes the name label's derived 18-point font, so both lines are drawn at
      // the same size.
      productEditionLabel.setFont(productNameLabel.getFont());

      // List selection listener that updates details
      table.getSelectionModel()
            .addListSelectionListener(new ProductSelectionListener(this, table,
                  model, productNameLabel, productEditionLabel, productIcon));

      // Button
      JButton startButton = new JButton("Start");
      startButton.setMnemonic('S');
      startButton.addActionListener(new ProductListener(this));

      // Check box
      JCheckBox defaultCheckBox = new JCheckBox("Set as default");
      defaultCheckBox.setMnemonic('d');

      // Info panel
      GridBagLayout infoLayout = new GridBagLayout();
      // GridBagLayout copies the constraints on each call, so every component keeps the values set
      // at that moment. The icon spans two rows, and the name label ends the first row with
      // REMAINDER. The second row holds the edition label, which takes the extra width through
      // weightx 1, followed by the button and the check box, which keep weightx 0.
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.insets.right = 2;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.gridheight = 2;
      infoLayout.setConstraints(productIcon, constraints);

      constraints.gridheight = 1;
      infoLayout.setConstraints(startButton, constraints);
      infoLayout.setConstraints(defaultCheckBox, constraints);

      constraints.weightx = 1.0;
      infoLayout.setConstraints(productEditionLabel, constraints);

      constraints.gridwidth = GridBagConstraints.REMAINDER;
      infoLayout.setConstraints(productNameLabel, constraints);
      infoPanel.setLayout(infoLayout);
      infoPanel.add(productIcon);
      infoPanel.add(productNameLabel);
      infoPanel.add(productEditionLabel);
      infoPanel.add(startButton);
      infoPanel.add(defaultCheckBox);

      // Selected details panel
      JPanel selectedPanel = new JPanel();
      selectedPanel.setLayout(new BorderLayout());
      selectedPanel.add(promptLabel, BorderLayout.NORTH);
      selectedPanel.add(infoPanel, BorderLayout.CENTER);

      // Table panel
      JPanel tablePanel = new JPanel(new BorderLayout());
      tablePanel.add(new JLabel("Available Product(s): "), BorderLayout.NORTH);
      tablePanel.add(new JScrollPane(table), BorderLayout.CENTER);

      framePanel.add(selectedPanel, BorderLayout.NORTH);
      framePanel.add(tablePanel, BorderLayout.CENTER);

      // Select the default product from a background thread after a
      // short delay.
      new Thread(new ProductSelectionTask(this, model, table)).start();
      framePanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
      this.contentPane = framePanel;
      this.startButton = startButton;
      this.defaultCheckBox = defaultCheckBox;

      // This brings the enabled state in line with any selection that arrived early. With no
      // selection yet, both controls start disabled.
      this.startButton.setEnabled(selectedProduct != null);
      this.defaultCheckBox.setEnabled(this.startButton.isEnabled());

      // On Linux the box is always unchecked, so confirmAndLaunch never asks about changing the
      // default and saves a null default after a successful launch.
      if (Platform.isLinux()) {
         this.defaultCheckBox.setSelected(false);
         this.defaultCheckBox.setVisible(false);
      }
   }

   /**
    * Return panel built.
    */
   public JComponent getContentPanel() {
      return contentPane;
   }

   /**
    * Invoked after selection changes.
    */
   private void setSelectedProduct(Product product) {
      this.selectedProduct = product;

      // startButton is null if a selection arrives during construction, before the field is set,
      // and in that case only the product is recorded.
      if (startButton != null) {
         startButton.setEnabled(product != null);
         defaultCheckBox.setEnabled(startButton.isEnabled());
      }
   }

   private void confirmAndLaunch() {
      Product product = selectedProduct;
      boolean saveSettings = true;

      // The products are compared by reference. The dialog appears only when the box is ticked, a
      // saved default exists, and the selection is a different product.
      if (defaultCheckBox.isSelected() && (defaultProduct != null)
            && (defaultProduct != product)) {
         // Switch default with selected product
         int value = JOptionPane.showConfirmDialog(contentPane,"Change default product from "
            +defaultProduct.getFullDirName()+" to "+product.getFullDirName()+"?",
            "Change Default Product", 
            JOptionPane.YES_NO_CANCEL_OPTION, 
            JOptionPane.QUESTION_MESSAGE);

         if (value != JOptionPane.YES_OPTION) {
            if (value != JOptionPane.NO_OPTION) {
               // Cancel or closed
               return;
            }

            // No: just run without modifying the default.
            saveSettings = false;
         }
      } 

      // Settings are written only when the launch reports success. Writing a null name when the
      // box is unticked clears any earlier default.
      if (launchProduct(selectedProduct, launchOptions) && saveSettings) {
         // Save product setting only if the software launched.
         String name; 
      
         if(defaultCheckBox.isSelected()){
            //Set the default product when "default" is selected.
            name = product.getName();
         } else {
            //Unset the default product when "default" is not selected.
            name = null;
         }
         
         // Save settings
         new ProductSettings(name).save();
      }

      // The launcher exits after one second even if the launch failed or the dialog was answered
      // No.
      try {
         Thread.sleep(1000L);
         System.exit(0);
      } catch (Exception eee) {
         Log.error(eee);
      }
   }

   /**
    * The executable path comes from the product title. A title of "Foo Bar" gives installDir/Foo
    * Bar.exe on Windows, installDir/Foo_Bar on Linux, and
    * Foo_Bar.app/Contents/MacOS/JavaApplicationStub otherwise. A null product returns false
    * without running anything.
    */
   private static boolean launchProduct(Product product,
         LauncherModel launchOptions) {
      if (product != null) {
         String exeName = product.getTitle();
         String suffix;

         if (Platform.isWindows()) {
            suffix = ".exe";
         } else if (Platform.isLinux()) {
            exeName = exeName.replaceAll(" ", "_");
            suffix = "";
         } else {
            exeName = exeName.replaceAll(" ", "_");
            suffix = ".app" + File.separator + "Contents" + File.separator
               + "MacOS" + File.separator + "JavaApplicationStub";
         }

         File installDir = InstallerContext2.getInstance().getInstallDirectory();
         File file = new File(installDir, exeName + suffix);

         LaunchCommand command = ProcessManager.getInstance().createCommand();
         // Launch program AND file, if file given:
         Collection lines = new ArrayList();
         lines.add(file.getAbsolutePath());

         // The file goes in as the second argument. If its canonical path cannot be resolved, the
         // error is logged and the program starts without the file.
         if (launchOptions.getFile() != null) {
            try {
               lines.add(launchOptions.getFile().getCanonicalPath());
            } catch (Exception eee) {
               Log.error(eee);
            }
         }

         String[] params = new String[lines.size()];
         lines.toArray(params);
         command.setCommand(params);
         command.setDetached(false);

         // The result of execute is returned, and confirmAndLaunch uses it to decide whether to
         // save the default.
         return command.execute(false);
      } else {
         return false;
      }
   }

   /**
    * Run the callback.
    */
   private void runCallback() {
      onCancel.run();
   }

   /**
    * The executable name in the bin directory is chosen by platform. If that file exists, it is
    * started, and the JVM exits after two seconds. The method returns false when the file is
    * missing or when starting it throws.
    */
   static boolean launchInstalled() {
      File installDir = InstallerContext2.getInstance().getInstallDirectory();
      File binDir = new File(installDir, "bin");
      File file;

      if (Platform.isWindows()) {
         file = new File(binDir, "VP Suite.exe");
      } else if (Platform.isLinux()) {
         file = new File(binDir, "VP_Suite");
      } else if (Platform.isMac()) {
         file = new File(binDir, "VP_Suite.app" + File.separator + "Contents"
               + File.separator + "MacOS" + File.separator
               + "JavaApplicationStub");
      } else {
         file = new File(binDir, "VP_Suite");
      }

      if (file.exists()) {
         // Found
         try {
            Platform.execute(new String[] { file.getCanonicalPath() },
               (String[]) null, (File) null);
            Thread.sleep(2000L);
            System.exit(0);
         } catch (Exception eee) {
            Log.error(eee);
            return false;
         }

         return true;
      } else {
         return false;
      }
   }

   /**
    * Loads the file as a properties file and returns its "edition" entry. It returns null if the
    * entry is absent or if opening or parsing the file throws, and the stream is closed in either
    * case.
    */
   public static String readEdition(File file) {
      try {
         Properties props = new Properties();
         InputStream is = new FileInputStream(file);

         try {
            props.load(is);
         } finally {
            is.close();
         }

         return props.getProperty("edition");
      } catch (Exception eee) {
         return null;
      }
   }

   /**
    * These static methods let helper classes in the package read or change the launcher's private
    * state, for example the default lookup done by ProductSelectionTask.
    */
   static JFrame getFrame() {
      return frame;
   }

   static void startSelected(ProductLauncher launcher) {
      launcher.confirmAndLaunch();
   }

   static void cancel(ProductLauncher launcher) {
      launcher.runCallback();
   }

   static Product getDefaultProduct(ProductLauncher launcher) {
      return launcher.defaultProduct;
   }

   static JCheckBox getDefaultCheckBox(ProductLauncher launcher) {
      return launcher.defaultCheckBox;
   }

   /**
    * A missing class is wrapped in a NoClassDefFoundError that keeps its cause. Any throwable is
    * then rethrown unchanged through sneakyThrow, without a checked declaration.
    */
   static Class loadClass(String name) {
      try {
         try {
            return Class.forName(name);
         } catch (ClassNotFoundException ejcnfe) {
            throw new NoClassDefFoundError().initCause(ejcnfe);
         }
      } catch (Throwable exc)
      {
         throw ProductLauncher.<RuntimeException> sneakyThrow(exc);
      }
   }

   static void selectProduct(ProductLauncher launcher, Product product) {
      launcher.setSelectedProduct(product);
   }

   /**
    * Because of type erasure the cast to T is never checked, so any Throwable, checked ones
    * included, is thrown as it is. The declared RuntimeException return type only lets callers
    * write throw.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(
         Throwable t) throws T {
      throw (T) t;
   }
}
