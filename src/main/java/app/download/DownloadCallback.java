/*
 * ExtractAction notifies this after extracting an archive, passing the same progress reporter.
 */
package app.download;

import app.files.ProgressReporter;

public interface DownloadCallback {

    public void onExtracted(ProgressReporter progress);
}
