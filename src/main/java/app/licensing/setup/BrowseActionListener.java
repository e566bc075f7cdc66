package app.licensing.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The browse button listener.
 */
class BrowseActionListener implements ActionListener {
    /**
     * The parent panel
     */
    private final FilePathPanel path;

    /**
     * Constructor.
     * 
     * @param path - the parent panel
     */
    BrowseActionListener(FilePathPanel path) {
        this.path = path;
    }

    /**
     * Show open file dialog to obtain new path.
     */
    public void actionPerformed(ActionEvent e) {
        // The current text is the starting point of the dialog; cancelling returns null, and the
        // path is then left unchanged.
        String newPath = FilePathPanel.browsePath(path, path.getPath());
        if (newPath != null)
            path.setPath(newPath);
    }
}
