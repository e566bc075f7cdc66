package app.licensing.setup;

import app.warning.WarningView;

/**
 * A listener for validating paths.
 */
public interface PathChangeListener {
    /**
     * Respond to a path change.
     */
    void onPathChanged(FilePathPanel path, WarningView statusPanel);
}
