/*
 * Download source for a file that stays in the install directory. createItem joins the
 * documentation server URL with the relative path, targets the same name inside the install
 * directory, and attaches a FileCheckAction that hands the outcome to the given CompletionHandler.
 * A static map, shared by all instances and created on first put, remembers which local file holds
 * each downloaded URL, so later items for the same URL can copy instead of downloading.
 */
package app.download;

import app.files.UpdateService;
import app.settings.ComponentSettings;
import app.update.InstallerContext2;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

public class UrlSource implements DownloadSource {

    /**
     * Keys are the URL objects after DownloadItem's space encoding, and values are the local files
     * that hold them.
     */
    private static Map cache = null;

    final ComponentSettings parent;
    private final String title;
    private final String url;
    private final String fileName;
    final CompletionHandler handler;

    static boolean isCached(URL url) {
        if (cache == null) return false;
        return cache.containsKey(url);
    }

    static void putCache(URL url, File file) {
        if (cache == null) cache = new Hashtable();
        cache.put(url, file);
    }

    /**
     * Returns null when the map does not exist yet or has no entry for the URL.
     */
    static File lookupCache(URL url) {
        if (cache != null) {
            return (File)cache.get(url);
        }
        return null;
    }

    public UrlSource(ComponentSettings parent, String title, String url, String fileName,
        CompletionHandler handler) {
        this.parent = parent;
        this.title = title;
        this.url = url;
        this.fileName = fileName;
        this.handler = handler;
    }

    /**
     * The relative url field is joined onto the documentation server's base URL.
     */
    private String resolveUrl() {
        String baseUrl = InstallerContext2.getInstance().getDocumentation().getServerUrl();

        return UpdateService.joinUrl(baseUrl, url);
    }

    private String resolveLocalPath() {
        return (new File(InstallerContext2.getInstance().getInstallDirectory(), fileName)).getAbsolutePath();
    }

    /**
     * Equality uses the relative URL alone, so sources with different file names can still compare
     * equal.
     */
    public boolean equals(Object o) {
        if (o instanceof UrlSource) {
            UrlSource s = (UrlSource)o;
            return this.url.equals(s.url);
        }
        return super.equals(o);
    }

    public boolean isTemporary() {
        return false;
    }

    public DownloadItem createItem() throws MalformedURLException {
        String urlStr = resolveUrl();
        File file = new File(resolveLocalPath());
        // The item title combines the source title with the file name, for example "Docs -
        // guide.zip".
        DownloadItem item = new DownloadItem(title + " - " + file.getName(), urlStr, file);

        URL urlObj = item.getUrl();
        item.getTask().addListener(new FileCheckAction(this, file, urlObj));

        return item;
    }
}
