/*
 * Listener attached by UrlSource. It skips the transfer when the URL is in the shared cache or the
 * target already has the expected length, and passes the outcome to the source's CompletionHandler
 * together with the on-disk result.
 */
package app.download;

import app.files.ProgressReporter;
import app.util.Log;
import java.io.File;
import java.net.URL;

class FileCheckAction implements DownloadListener {

    private final UrlSource owner;
    private final File file;
    private final URL url;
    private boolean cached;

    FileCheckAction(UrlSource owner, File file, URL url) {
        this.owner = owner;
        this.file = file;
        this.url = url;
    }

    public boolean canSkipDownload(ProgressReporter progress) {

        boolean exists = false;
        try {
            // The file's length is compared with the content length. When that length is -1
            // (unknown), an existing file never matches.
            if (file.exists()
                && file.length() == progress.getMaximum()) {
                exists = true;
            }
        } catch (Exception e) {
            Log.info(e);
        }

        // Only the on-disk match is kept, not a cache hit. A URL cached under another target with
        // no matching file here therefore gives complete and cached both false, and the handler
        // copies from the cached file.
        cached = exists;

        return UrlSource.isCached(url) || exists;
    }

    public boolean onProgress(ProgressReporter progress, int bytes) {
        return true;
    }

    public void onFinish(ProgressReporter progress, boolean complete) {
        owner.handler.handle(owner.parent, url, file, complete, cached);
    }

    public void onDiscard(File file) {
        owner.parent.addInstalledFile(file);
    }
}
