/*
 * A DownloadRunner for a single item that keeps its owning DownloadTask and registers itself with
 * the listener through setTask.
 */
package app.update.ui2;

import app.download.DownloadItem;
import app.download.DownloadRunner;

class RequestTask extends DownloadRunner {
	private final DownloadTask owner;

	public RequestTask(DownloadTask owner, DownloadItem item, DownloadListener listener) {
		super(new DownloadItem[]{item}, listener);
		this.owner = owner;
		listener.setTask(this);
	}
}
