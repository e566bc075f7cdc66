/*
 * CompletionHandler for zipped content. After a full download it caches the archive, extracts it
 * next to itself into a folder named without ".zip", and marks the archive for deletion at exit.
 * If the download did not complete and no matching archive was present, it copies an earlier
 * extraction of the same URL, or deletes a partial archive when none was cached.
 */
package app.download;

import app.files.FileUtils;
import app.files.ProgressCopyListener;
import app.settings.ComponentSettings;
import app.util.Log;
import java.io.File;
import java.net.URL;

public class ZipCopyHandler implements CompletionHandler {

    public void handle(ComponentSettings parent, URL url, File file,
        boolean complete, boolean cached) {
        if (complete) {
            UrlSource.putCache(url, file);
            FileUtils.extractArchive(file, toExtractedFile(file), new ProgressCopyListener(parent));

            // Only the archive is removed at exit. The extracted folder stays.
            file.deleteOnExit();
        } else {
            // A present archive of the expected length leads to no action here, so it is not
            // extracted again.
            if (!cached) {
                if (UrlSource.isCached(url)) {
                    File existingFile = UrlSource.lookupCache(url);
                    if (!existingFile.equals(file)) {
                        try {
                            // The earlier extracted folder is copied, not the archive itself.
                            FileUtils.copyRecursively(toExtractedFile(existingFile),
                                toExtractedFile(file), new ProgressCopyListener(parent));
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
            }
        }
    }

    /**
     * "docs.zip" maps to "docs" in the same parent folder. Other names are kept unchanged.
     */
    private File toExtractedFile(File file) {
        String name = file.getName();
        if (name.endsWith(".zip")) {
            name = name.substring(0, name.length() - 4);
        }
        return new File(file.getParent(), name);
    }
}
