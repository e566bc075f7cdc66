/*
 * Download source for an archive that is fetched into a temporary file and then extracted.
 * createItem resolves the real link through UpdateService, uses one temporary file per resolved
 * URL for the life of the process, and attaches an ExtractAction. Two static collections, created
 * on first use, are shared by all instances: the temporary file for each resolved URL, and the
 * source URLs already downloaded completely, which lets later items skip the transfer.
 */
package app.download;

import app.files.UpdateService;
import app.settings.ComponentSettings;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class TempFileSource implements DownloadSource {

    /**
     * Keyed by resolved URL. Every file in it is marked for deletion when the JVM exits.
     */
    private static Map tempFiles = null;
    /**
     * Holds unresolved source URLs whose download completed. addRegistered keeps out duplicates.
     */
    private static Collection registeredNames = null;

    final ComponentSettings parent;
    final String url;
    final String fileName;
    private final String title;
    final DownloadCallback handler;

    /**
     * A repeated resolved URL returns the same file, so later items for it write into or reuse
     * that file.
     */
    private static File getTempFile(String resolvedUrl) throws IOException {
        if (tempFiles == null) tempFiles = new Hashtable();
        File tempFile = (File)tempFiles.get(resolvedUrl);

        if (tempFile == null) {
            tempFile = File.createTempFile("downloaded", ".ide");
            tempFile.deleteOnExit();
            tempFiles.put(resolvedUrl, tempFile);
        }

        return tempFile;
    }

    static boolean isRegistered(String url) {
        if (registeredNames == null) return false;
        return registeredNames.contains(url);
    }

    static void addRegistered(String url) {
        if (registeredNames == null) {
            registeredNames = new Vector();
            registeredNames.add(url);
        } else {
            if (!registeredNames.contains(url)) registeredNames.add(url);
        }
    }

    public TempFileSource(ComponentSettings parent, String url, String fileName, String title,
        DownloadCallback handler) {
        this.parent = parent;
        this.url = url;
        this.fileName = fileName;
        this.title = title;
        this.handler = handler;
    }

    /**
     * Sources are equal when both the URL and the file name match. Title and handler are ignored.
     */
    public boolean equals(Object o) {
        if (o instanceof TempFileSource) {
            TempFileSource s = (TempFileSource)o;
            return this.url.equals(s.url) && this.fileName.equals(s.fileName);
        }
        return super.equals(o);
    }

    public boolean isTemporary() {
        return true;
    }

    public DownloadItem createItem() throws IOException {
        // The link is resolved on every call, so each item uses the current download address.
        String resolvedUrl = UpdateService.requestDownloadLink(url);

        File tempFile = getTempFile(resolvedUrl);
        DownloadItem item = new DownloadItem(title, resolvedUrl, tempFile);

        URL urlObj = item.getUrl();
        item.getTask().addListener(new ExtractAction(this, urlObj, tempFile));

        return item;
    }
}
