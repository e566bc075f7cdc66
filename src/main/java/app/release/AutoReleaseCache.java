package app.release;

import java.io.File;

import app.install.server.DocumentLink;
import app.update.UpdateOptions;
import app.util.Log;

/**
 * The release step of a background update: the server (or mirror directory) is the one the
 * running product named with -autoUpdate=.
 */
public class AutoReleaseCache extends ReleaseCache {

	protected DocumentLink findRelease(UpdateOptions options) {
		String url = options.getAutoUpdateUrl();
		// With no -autoUpdate= value the usual server choice applies.
		if (url == null || url.length() == 0) {
			return super.findRelease(options);
		}
		try {
			File dir = new File(url);
			// An existing directory is a local mirror, used through its file URL; anything else is
			// taken as a server address.
			if (dir.isDirectory()) {
				return DocumentLink.create(dir.toURL(), url, options.isUsingInternalUpdateServer());
			}
			return DocumentLink.create(url, options.isUsingInternalUpdateServer());
		} catch (Exception ex) {
			Log.error(ex);
			return null;
		}
	}
}
