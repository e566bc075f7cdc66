package p.h;

import java.awt.Component;

/**
 * Directory chooser: an EFileChooser that selects directories only.
 */
public class FileChooserDialog extends EFileChooser {

  public FileChooserDialog(ChooserModel model, DirectoryProvider provider) {
    super(model, provider);
    // Set after the super constructor, which has already added the model's filters.
    setFileSelectionMode(DIRECTORIES_ONLY);
    setDialogTitle("Select Directory");
  }

  /**
   * Shows the modal dialog and returns APPROVE_OPTION, CANCEL_OPTION or ERROR_OPTION.
   */
  public int showDialog(Component parent) {
    // The approve button and dialog action read "Select".
    return showDialog(parent, "Select");
  }
}
