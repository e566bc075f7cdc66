/*
 * Decides what happens to a downloaded file once its task finishes. A file that downloaded fully
 * or was already present is stored in the shared URL cache and recorded as installed. Otherwise,
 * if another local file is cached for the same URL, its bytes are copied into the target. If
 * nothing is cached, a partly written target is deleted.
 */
package app.download;

import app.files.FileUtils;
import app.files.ProgressCopyListener;
import app.settings.ComponentSettings;
import app.util.Log;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public class CacheCopyHandler implements CompletionHandler {

    public void handle(ComponentSettings parent, URL url, File file,
        boolean complete, boolean cached) {

        if (!complete && !cached) {
            // This branch runs only when the transfer neither finished nor was skipped as present,
            // so an earlier download of the same URL is used as the content.
            if (UrlSource.isCached(url)) {
                File existingFile = UrlSource.lookupCache(url);
                // A cache entry that points at this same file has nothing to copy.
                if (!existingFile.equals(file)) {
                    try {
                        InputStream in = new FileInputStream(existingFile);
                        try {
                            FileUtils.copyStream(in, file, new ProgressCopyListener(parent), existingFile);
                        } catch (Exception throwable) {
                            //ignore
                            Log.warn("Cannot copy the downloaded document");
                        }
                        // If the copy throws, the inner catch swallows it, so this close still
                        // runs.
                        in.close();
                    } catch (Exception throwable) {
                        //ignore
                        Log.warn("Cannot copy the downloaded document");
                    }
                }
            } else {
                if (file.exists()) {
                    boolean result = file.delete();
                    Log.info("Delete the not downloaded completely file: "
                        + file + ", result: " + result);
                }
            }
        } else {
            // This covers both a fresh complete download and a present file of the expected
            // length, so either one becomes the cached copy for later items.
            UrlSource.putCache(url, file);
            parent.addInstalledFile(file);
        }
    }
}
