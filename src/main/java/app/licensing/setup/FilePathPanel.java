package app.licensing.setup;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import app.ui.PathPanelBase;
import app.warning.WarningView;

/**
 * Panel which displays a path name and a "browse" button.
 */
public final class FilePathPanel extends PathPanelBase {
    /**
     * The last file chosen in a file dialog
     */
    private static File lastDirectory = null;

    /**
     * The listener of change in path
     */
    private final PathChangeListener pathListener;
    /**
     * The filter used to display only relevant files
     */
    private final FileFilter fileFilter;
    /**
     * The parent wizard
     */
    private final WarningView wizard;

    /**
     * Setup a file chooser
     */
    private JFileChooser createFileChooser() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setMultiSelectionEnabled(false);
        // The dialog reopens where the last choice was made; showFileChooser may then override
        // this with the current path.
        if (lastDirectory != null)
            chooser.setCurrentDirectory(lastDirectory);
        return chooser;
    }

    /**
     * Constructor.
     * 
     * @param wizard - the parent wizard
     * @param fileFilter - the filter used to display only relevant files
     * @param pathListener - the listener of change in path
     */
    public FilePathPanel(WarningView wizard, FileFilter fileFilter,
            PathChangeListener pathListener) {
        super("File path: ");
        this.fileFilter = fileFilter;
        this.pathListener = pathListener;
        this.wizard = wizard;

        // Setup listener for changes to path
        addDocumentListener(new PathFieldDocumentListener(this, pathListener));

        // Setup button to display file browser
        addBrowseListener(new BrowseActionListener(this));
    }

    /**
     * Hide the warning/status panel.
     */
    private void hideWizard() {
        wizard.getComponent().setVisible(false);
    }

    /**
     * Enable/disable input. When enabled, the current path is validated again.
     */
    public void setInputEnabled(boolean enabled) {
        super.setInputEnabled(enabled);
        // Re-enabling input re-runs validation so that the warning reflects the current path;
        // disabling hides the warning instead of leaving it stale.
        if (enabled)
            pathListener.onPathChanged(this, wizard);
        else
            hideWizard();
    }

    /**
     * Prompt the user to choose a new path
     * 
     * @param currentPath - the existing path
     * @return The path chosen or <code>null</code> if canceled.
     */
    private String showFileChooser(String currentPath) {
        JFileChooser chooser = createFileChooser();
        chooser.setFileFilter(fileFilter);
        if (currentPath != null) {
            File file = new File(currentPath);
            // A path that does not exist leaves the default or last directory in place; for a file
            // path, its parent directory is opened instead.
            if (file.exists()) {
                if (file.isDirectory())
                    chooser.setCurrentDirectory(file);
                else {
                    File parent = file.getParentFile();
                    if (parent != null && parent.isDirectory())
                        chooser.setCurrentDirectory(parent);
                }
            }
        }
        if (chooser.showOpenDialog(SwingUtilities.getRoot(getComponent())) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            // The chosen file itself is stored, not its parent; setCurrentDirectory then uses the
            // file's parent directory.
            lastDirectory = file;
            return (file == null ? null : file.getAbsolutePath());
        } else
            return null;
    }

    static WarningView getWizard(FilePathPanel panel) {
        return panel.wizard;
    }

    static String browsePath(FilePathPanel panel, String currentPath) {
        return panel.showFileChooser(currentPath);
    }
}
