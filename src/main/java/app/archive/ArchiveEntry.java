package app.archive;

/**
 * One entry of a zip archive read by ArchiveReader, with its data in memory.
 */
public class ArchiveEntry {

    private final String name;
    /**
     * Whole entry content in memory; ArchiveReader gives directory entries an empty array, not
     * null.
     */
    private final byte[] data;
    private final boolean directory;

    public ArchiveEntry(String name, byte[] data, boolean directory) {
        this.name = name;
        this.data = data;
        this.directory = directory;
    }

    public String getName() {
        return name;
    }

    /**
     * The array itself, not a copy.
     */
    public byte[] getData() {
        return data;
    }

    public boolean isDirectory() {
        return directory;
    }
}
