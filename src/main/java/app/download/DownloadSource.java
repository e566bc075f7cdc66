/*
 * Builds a DownloadItem with its listeners already attached. isTemporary says whether the target
 * is a temporary file.
 */
package app.download;

import java.io.IOException;

public interface DownloadSource {

    public DownloadItem createItem() throws IOException;

    public boolean isTemporary();
}
