package p.autoupdate;

import java.io.File;

/**
 * Holds the temporary directory and server XML of an update.
 */
public class UpdatePaths {

	private File tempDir;

	private File serverXml;
	
	public UpdatePaths() {}

	/**
	 * A null argument makes new File throw, so a state file without this attribute fails to load.
	 */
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

}
