/*
 * Pairs a file's path with the local path it was downloaded to.
 */
package p.autoupdate;

public class DownloadItem {

	public final String path;
	
	public final String localPath;

	public DownloadItem(String path, String localPath) {
		this.path = path;
		this.localPath = localPath;
	}
	
}
