/*
 * FileCheckAction.onFinish calls this, passing whether the transfer completed and whether an
 * existing file was reused.
 */
package app.download;

import app.settings.ComponentSettings;
import java.io.File;
import java.net.URL;

public interface CompletionHandler {

    public void handle(ComponentSettings parent, URL url, File localFile,
        boolean complete, boolean cached);
}
