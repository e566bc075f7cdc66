/*
 * Host for a DownloadRunner. It supplies the display and an optional progress sink, and receives
 * either the uncompleted items or a cancellation.
 */
package app.download;

import app.files.ProgressListener;
import app.ui.ProgressPanel;

public interface DownloadContext {

    public ProgressPanel getDisplay();

    public ProgressListener getProgressSink();

    public void onComplete(DownloadItem[] items);

    public void onCancel();
}
