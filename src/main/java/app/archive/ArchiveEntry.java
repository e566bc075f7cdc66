package app.archive;

/**
 * One entry of a zip archive read whole into memory.
 */
public class ArchiveEntry {

	private final String name;
	private final boolean directory;
	private final byte[] data;

	ArchiveEntry(String name, boolean directory, byte[] data) {
		this.name = name;
		this.directory = directory;
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public boolean isDirectory() {
		return directory;
	}

	/**
	 * The entry's bytes; empty for a directory.
	 */
	public byte[] getData() {
		return data;
	}
}
