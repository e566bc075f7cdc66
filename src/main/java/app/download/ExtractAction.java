/*
 * Listener attached by TempFileSource. It skips downloading an archive already fetched completely
 * in this process and, once the archive is available, extracts it into the source's file name.
 * Each completed download is recorded by source URL in TempFileSource's shared registry, which
 * both canSkipDownload and onFinish check. Extraction progress counts zip entries, and the created
 * files and directories are reported to the source's settings.
 */
package app.download;

import app.files.FileUtils;
import app.files.ProgressReporter;
import app.util.Log;
import app.util.Platform;
import java.io.File;
import java.net.URL;

class ExtractAction implements DownloadListener {

    final TempFileSource owner;
    private final URL url;
    private final File target;

    ExtractAction(TempFileSource owner, URL url, File target) {
        this.owner = owner;
        this.url = url;
        this.target = target;
    }

    public boolean canSkipDownload(ProgressReporter progress) {
        // The check is keyed by owner.url, the source's unresolved URL, not by the resolved url
        // field.
        return TempFileSource.isRegistered(owner.url);
    }

    public boolean onProgress(ProgressReporter progress, int bytes) {
        return true;
    }

    public void onFinish(ProgressReporter progress, boolean complete) {
        if (complete) TempFileSource.addRegistered(owner.url);

        // This runs after a fresh complete download and also when the transfer was skipped as
        // registered, so a skipped archive is still extracted again.
        if (TempFileSource.isRegistered(owner.url)) {
            progress.setIndeterminate(false);
            progress.setMessage("Extracting...");
            progress.setTitle("\"" + url.toString() + "\" to "
                + "\"" + owner.fileName + "\"");
            // The maximum is the number of zip entries. ExtractCallback advances it by one for
            // each copied file, failure or created directory.
            progress.setMaximum(FileUtils.countZipEntries(target));
            progress.setStep(0);
            progress.setProgress(0);

            Log.info("Download \"" + url.toString() + "\" to "
                + "\"" + owner.fileName + "\" >>> " + target);

            boolean needsExecPermission = false;
            // The last argument to extractArchive is true only on Unix for a URL ending in
            // ".tar.gz". A ".zip" URL gives false.
            if (Platform.isUnix()) {
                String urlStr = url.toString();
                if (urlStr.endsWith(".tar.gz")) {
                    needsExecPermission = true;
                }
            }

            Log.info("Extract to \"" + owner.fileName + "\", " + target.exists()
                + ", " + needsExecPermission);
            FileUtils.extractArchive(target, new File(owner.fileName),
                    new ExtractCallback(this, progress), needsExecPermission);

            // The handler runs after extraction and before progress returns to indeterminate.
            if (owner.handler != null) owner.handler.onExtracted(progress);

            progress.setIndeterminate(true);
        }
    }

    /**
     * Directories created for the temporary file's parent are recorded as installed.
     */
    public void onDiscard(File file) {
        owner.parent.addInstalledFile(file);
    }
}
