/*
 * Builds a test window whose controls (starting directory, multi-selection, selection mode,
 * accept-all filter) configure the external chooser dialogs opened from its three buttons. Each
 * button listener calls a static helper here, which runs either the EFileChooser open/save flow or
 * the FileChooserDialog directory flow on this instance. Each flow reads the relevant controls
 * when it starts, copies them onto a fresh chooser, shows it, logs the status and selection, and
 * stores the selected file in currentDir. The control fields are assigned while the constructor
 * builds the content panel, so they exist before any button can be pressed.
 */
package app.chooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

import app.util.Log;
import p.h.EFileChooser;
import p.h.FileChooserDialog;

//    Frame with file chooser. 

public class FileChooserFrame extends JFrame {

  /**
   * Seeds the directory text field when that field is created; each chooser run then overwrites it
   * with the selected file, null included.
   */
  private File currentDir =  FileSystemView.getFileSystemView().getDefaultDirectory();

  /**
   * Holds the path text that getCurrentDirectory turns into a File at the start of each chooser
   * run.
   */
  private JTextField dirField;

  private JCheckBox multiSelectBox;

  /**
   * Raw combo of Integer selection modes; getSelectedMode casts the selected item back to Integer.
   */
  private JComboBox modeCombo;
  
  private JCheckBox acceptAllBox;

  /**
   * Entry point: the constructor builds, centers and shows the window, so no further call is
   * needed.
   */
  public static void main(String[] args) {
    new FileChooserFrame();
  }

  public FileChooserFrame() {
    // Turned on first because every chooser run reports its settings and results through
    // Log.debug.
    Log.setDebug(true);

    try {
      // If the system look and feel cannot be set, the current one stays in place and the failure
      // is only logged.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch (Exception e) {
      Log.error(e);
    }
    
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    Container contentPane = getContentPane();
    contentPane.add(createContentPanel());
    // pack must come before the centering below, since getWidth and getHeight are zero until the
    // frame has been sized.
    pack();
    
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    // Centers on screen: for example, a 1920x1080 screen and a 400x200 frame give location (760,
    // 440).
    setLocation((dim.width - getWidth()) / 2, (dim.height - getHeight()) / 2);
    setVisible(true);
  }

  private Component createContentPanel() {
    JPanel p = new JPanel();
    p.setLayout(new java.awt.BorderLayout());
    p.add(createCenterPanel(), BorderLayout.CENTER);
    p.add(createButtonPanel(), BorderLayout.SOUTH);
    return p;
  }

  private Component createCenterPanel() {
    JPanel p = new JPanel();
    // Stacks the four option controls vertically, in the order they are added.
    p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
    p.add(createDirectoryRow());
    p.add(createMultiSelectCheckBox());
    p.add(createModeComboBox());
    p.add(createAcceptAllCheckBox());
    return p;
  }

  private Component createAcceptAllCheckBox() {
    acceptAllBox = new JCheckBox("AcceptAllFileFilter");
    
    return acceptAllBox;
  }

  // file selection modes 0, 1 and 2
  private Component createModeComboBox() {
    // Items are the three JFileChooser mode constants boxed as Integers; the first, FILES_ONLY, is
    // selected initially, and the renderer shows each by name.
    modeCombo = new JComboBox(new Integer[]{new Integer(JFileChooser.FILES_ONLY), new Integer(JFileChooser.DIRECTORIES_ONLY), new Integer(JFileChooser.FILES_AND_DIRECTORIES), });
    modeCombo.setRenderer(new ModeCellRenderer(this));
    
    return modeCombo;
  }

  private Component createMultiSelectCheckBox() {
    multiSelectBox = new JCheckBox("MultiSelectionEnabled");
    return multiSelectBox;
  }

  private Component createDirectoryRow() {
    JPanel p = new JPanel();
    p.add(new JLabel("Current Directory"));
    // String concatenation turns currentDir into its path text for the initial field value.
    p.add(dirField = new JTextField("" + currentDir));
    
    return p;
  }

  private Component createButtonPanel() {
    JPanel p = new JPanel();
    p.setLayout(new FlowLayout());
    p.add(createDirectoryButton());
    p.add(createOpenButton());
    p.add(createSaveButton());
    return p;
  }

  private Component createDirectoryButton() {
    JButton b = new JButton("show Directory File Chooser");
    b.addActionListener(new DirectoryChooserListener(this));
    return b;
  }

  private Component createOpenButton() {
    JButton b = new JButton("EFileChooser Open");
    b.addActionListener(new OpenFileListener(this));
    return b;
  }

  private Component createSaveButton() {
    JButton b = new JButton("EFileChooser Save");
    b.addActionListener(new SaveFileListener(this));
    return b;
  }

  /**
   * Runs one EFileChooser session: "Open" and "Save" pick the dedicated dialogs, and any other
   * string is passed to showDialog.
   */
  private void runFileChooser(String function) {

    // A new chooser is built for each run, so settings from earlier runs do not carry over; its
    // model and root provider are built around this frame.
    final EFileChooser chooser = new EFileChooser(new FileChooserModel(this), new ProjectsRootProvider(this));
    
    Log.debug("CurrentDirectory " + getCurrentDirectory());
    Log.debug("MultiSelectionEnabled " + isMultiSelectionEnabled());
    Log.debug("FileSelectionMode " + getSelectedMode());
    Log.debug("AcceptAllFileFilter " + isAcceptAllSelected());
    
    // Settings are copied from the controls at click time; file hiding is switched off regardless
    // of the controls.
    chooser.setCurrentDirectory(getCurrentDirectory());
    chooser.setMultiSelectionEnabled(isMultiSelectionEnabled());
    chooser.setFileSelectionMode(getSelectedMode());
    chooser.setAcceptAllFileFilterUsed(isAcceptAllSelected());
    chooser.setFileHidingEnabled(false);
    
    chooser.setSelectedFile(new File( "C:/1.jpg"));
    
    
    // Sets the png filter as the active filter after accept-all usage has been configured.
    chooser.setFileFilter(new PngFileFilter(this));
    
    int status = -1;
    // equals is called on function, so it must not be null; the listeners pass only "Open" or
    // "Save".
    if( function.equals("Open")) {
      status = chooser.showOpenDialog(this);
    }
    else if( function.equals("Save")) {
      status = chooser.showSaveDialog(this);
    }
    else {
      status = chooser.showDialog(this, function);
    }
    
    Log.debug("status " + status);
    Log.debug("--------------------------");
    
    // The selection may be null; in that case the else branch logs the literal text null through
    // string concatenation.
    File sel = chooser.getSelectedFile();
    
    if(sel != null) {
      Log.debug("Selected file " + sel.getAbsolutePath());
      Log.debug("Parent file " + sel.getParentFile());
    }
    else {
      Log.debug("Selected file " + sel);
    }
    
    // Multi-selection results are logged separately; logSelectedFiles ignores a null or empty
    // array.
    logSelectedFiles( chooser.getSelectedFiles());
    
    // Stores the selection, possibly null, in currentDir.
    this.currentDir = sel;
  }

  private void logSelectedFiles(File[] files) {
    // Skips null and empty arrays; otherwise logs a header, then one "index file" line per entry,
    // for example "0 C:\a.png".
    if( files != null && files.length > 0) {
      Log.debug("lSelectedFiles");
      for (int i = 0; i < files.length; i++) {
        File file = files[i];
        Log.debug( "" + i + " " + file);
      }
    }
  }

  private boolean isAcceptAllSelected() {
    return acceptAllBox.isSelected();
  }
  
  private int getSelectedMode() {
    // The combo holds only Integer items, so the cast holds; the result is one of the three
    // JFileChooser mode constants.
    return ((Integer) modeCombo.getSelectedItem()).intValue();
  }

  private boolean isMultiSelectionEnabled() {
    return multiSelectBox.isSelected();
  }

  private File getCurrentDirectory() {
    // Reads the text field on every call, so edits take effect on the next run; the text is not
    // checked to be an existing directory.
    return new File(dirField.getText());
  }

  /**
   * Runs the directory dialog; unlike the file flow, it applies only the starting directory and
   * the multi-selection setting, not the mode or accept-all choices.
   */
  private void runDirectoryChooser() {

    FileChooserDialog dialog = new FileChooserDialog(new DirectoryChooserModel(
        this), new ProjectsDirectoryProvider(this));

    Log.debug("setCurrentDirectory " + getCurrentDirectory());
    Log.debug("isMultiSelectionEnabled " + isMultiSelectionEnabled());
    
    dialog.setCurrentDirectory(getCurrentDirectory());
    dialog.setMultiSelectionEnabled(isMultiSelectionEnabled());
    
    int status = dialog.showDialog(this);
    
    Log.debug("status " + status);
    
    File sel = dialog.getSelectedFile();
    if( sel != null) {
      Log.debug("Selected file " + sel.getAbsolutePath());
    }
    else {
      Log.debug("Selected file " + sel);
    }
    
    logSelectedFiles(dialog.getSelectedFiles());
    
    // As in the file flow, the selection, possibly null, replaces currentDir.
    this.currentDir = sel;;
  }

  /**
   * Static entry points used by the listener classes; each forwards to a private run method on the
   * given frame.
   */
  static void showDirectoryChooser(FileChooserFrame frame) {
    frame.runDirectoryChooser();
  }

  static void showFileChooser(FileChooserFrame frame, String function) {
    frame.runFileChooser(function);
  }
}
