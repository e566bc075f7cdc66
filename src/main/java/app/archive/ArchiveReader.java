package app.archive;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads the entries of a zip archive from a stream or from its bytes. The stream is read to its
 * end but not closed.
 */
public class ArchiveReader {

	private final InputStream in;

	private ArchiveEntry[] entries;

	public ArchiveReader(InputStream in) {
		this.in = in;
	}

	public ArchiveReader(byte[] data) {
		this(new ByteArrayInputStream(data));
	}

	/**
	 * The entries in archive order; an archive without entries gives an empty array.
	 */
	public ArchiveEntry[] readEntries() throws IOException {
		if (entries == null) {
			Collection read = new ArrayList();
			ZipInputStream zin = new ZipInputStream(in);
			byte[] buffer = new byte[8192];
			ZipEntry ze = zin.getNextEntry();
			while (ze != null) {
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				int n = zin.read(buffer);
				while (n > -1) {
					data.write(buffer, 0, n);
					n = zin.read(buffer);
				}
				read.add(new ArchiveEntry(ze.getName(), ze.isDirectory(), data.toByteArray()));
				ze = zin.getNextEntry();
			}
			entries = (ArchiveEntry[]) read.toArray(new ArchiveEntry[read.size()]);
		}
		return entries;
	}

	/**
	 * The entries as an iterator of ArchiveEntry.
	 */
	public Iterator entries() throws IOException {
		return Arrays.asList(readEntries()).iterator();
	}
}
