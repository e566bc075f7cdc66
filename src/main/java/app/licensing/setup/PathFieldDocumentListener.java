package app.licensing.setup;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The document listener attached to the path field.
 */
class PathFieldDocumentListener implements DocumentListener {
    /**
     * The parent panel
     */
    private final FilePathPanel path;
    /**
     * The validation listener
     */
    private final PathChangeListener pathChangeListener;

    /**
     * Constructor.
     * 
     * @param path - the parent panel
     */
    PathFieldDocumentListener(FilePathPanel path, PathChangeListener pathChangeListener) {
        // Both references are kept so that every edit can pass the panel together with its warning
        // view to the listener.
        this.path = path;
        this.pathChangeListener = pathChangeListener;
    }

    /**
     * Ignore attribute changes. Not applicable for text field panel.
     * 
     * @param e - the event object describing the document event.
     */
    public void changedUpdate(DocumentEvent e) {
    }

    /**
     * Inform our listener that the path has changed.
     * 
     * @param e - the event object describing the document event.
     */
    public void insertUpdate(DocumentEvent e) {
        // Validation runs on every inserted character, so the listener must tolerate partial
        // paths.
        pathChangeListener.onPathChanged(path, FilePathPanel.getWizard(path));
    }

    /**
     * Inform our listener that the path has changed.
     * 
     * @param e - the event object describing the document event.
     */
    public void removeUpdate(DocumentEvent e) {
        pathChangeListener.onPathChanged(path, FilePathPanel.getWizard(path));
    }
}
