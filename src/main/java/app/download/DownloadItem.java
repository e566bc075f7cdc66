/*
 * Binds a title, a remote URL and a local target file to the DownloadTask that will fetch them.
 */
package app.download;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public final class DownloadItem {

    private final String title;
    private final URL url;
    private final File file;
    private final DownloadTask task;

    public DownloadItem(String title,
        String url, File file) throws MalformedURLException {
        // Only spaces are encoded, so "a b.zip" becomes "a%20b.zip". A string that is still
        // malformed throws MalformedURLException.
        String replaced = url.replaceAll(" ", "%20");
        this.url = new URL(replaced);
        this.file = file;
        // The task is created here, so sources attach listeners through getTask() before the item
        // runs.
        this.task = new DownloadTask(this);
        this.title = title;
    }

    public URL getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public DownloadTask getTask() {
        return task;
    }

    public String getTitle() {
        return title;
    }

    public String toString() {
        return url.toString();
    }
}
