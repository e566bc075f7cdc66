/*
 * Reads every entry of a zip archive into memory as ArchiveEntry objects, in archive order.
 * readEntries runs a ZipInputStream over the wrapped stream and copies each entry's bytes into an
 * array of its own. entries() wraps that result in an iterator and turns the null returned for an
 * empty archive into an empty iteration.
 */
package app.archive;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads all entries of a zip archive from a stream or from its bytes.
 */
public class ArchiveReader {

    private final InputStream in;

    public ArchiveReader(InputStream in) {
        this.in = in;
    }

    public ArchiveReader(byte[] data) {
        this(new ByteArrayInputStream(data));
    }

    /**
     * The entries in archive order, or null when the archive holds none.
     */
    public ArchiveEntry[] readEntries() throws IOException {
        List entries = new ArrayList();
        ZipInputStream zin = new ZipInputStream(in);
        byte[] buffer = new byte[4096];
        ZipEntry next = zin.getNextEntry();
        while (next != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // read gives -1 at the end of the current entry, not of the whole archive, so this
            // inner loop copies exactly one entry; a directory entry yields an empty array.
            int count = zin.read(buffer);
            while (count > -1) {
                out.write(buffer, 0, count);
                count = zin.read(buffer);
            }
            entries.add(new ArchiveEntry(next.getName(), out.toByteArray(), next.isDirectory()));
            next = zin.getNextEntry();
        }
        if (entries.size() == 0) {
            return null;
        }
        ArchiveEntry[] result = new ArchiveEntry[entries.size()];
        entries.toArray(result);
        return result;
    }

    public Iterator entries() throws IOException {
        ArchiveEntry[] all = readEntries();
        List list = all == null ? new ArrayList() : Arrays.asList(all);
        return list.iterator();
    }
}
