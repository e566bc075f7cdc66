/*
 * Holds an update plan rebuilt by UpdateState.load. It keeps the temp directory and server XML
 * paths plus three lists of file entries: files to update, files changed since planning, and files
 * to delete. Each getter returns a new array of its list in insertion order.
 */
package p.autoupdate;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import app.update.model.FileEntry;

/**
 * Represents update plan.
 */
public class UpdatePlan {

	private File tempDir;

	private File serverXml;
	
	/**
	 * Untyped collections holding only FileEntry objects; the getters turn them into typed arrays
	 * through toArray.
	 */
	private final Collection updates = new ArrayList();

	// updates whose target no longer matches the recorded old hash
	private final Collection modified = new ArrayList();

	private final Collection deletes = new ArrayList();

	public UpdatePlan() {}

	public void setTempDir(String tempDir) {
		this.tempDir = new File(tempDir);
	}
	
	public File getTempDir() {
		return tempDir;
	}

	public void setServerXml(String serverXml) {
		this.serverXml = new File(serverXml);
	}
	
	public File getServerXml() {
		return serverXml;
	}
	
	public void addUpdate(FileEntry entry) {
		updates.add(entry);
	}
	
	public FileEntry[] getUpdates() {
		FileEntry[] result = new FileEntry[updates.size()];
		updates.toArray(result);
		return result;
	}
	
	public void addModified(FileEntry entry) {
		modified.add(entry);
	}
	
	public FileEntry[] getModified() {
		FileEntry[] result = new FileEntry[modified.size()];
		modified.toArray(result);
		return result;
	}
	
	public void addDelete(FileEntry entry) {
		deletes.add(entry);
	}
	
	public FileEntry[] getDeletes() {
		FileEntry[] result = new FileEntry[deletes.size()];
		deletes.toArray(result);
		return result;
	}
	
}
