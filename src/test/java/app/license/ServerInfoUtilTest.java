/*
 * Checks how ServerInfoUtil reads the server info file and the floating licence key file. Each
 * case rewrites the same temporary file, and the file is deleted at the end to check the
 * missing-file result.
 */
package app.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import com.vp.platform.installer.ServerFixture;

public class ServerInfoUtilTest {

	@Test
	public void infoFileGivesThePortOnlyWhenLineTwoIsANumberAndNoPortIsNeverAsked() throws Exception {
		File info = File.createTempFile("serverinfo", "");
		ServerFixture.write(info, "Server\n2041\n");
		// The port is line two: "2041" is returned. A non-numeric line two, a file with only one
		// line, and a missing file all give null.
		assertEquals("2041", ServerInfoUtil.readServerInfo(info));
		ServerFixture.write(info, "Server\nport\n");
		assertNull(ServerInfoUtil.readServerInfo(info));
		ServerFixture.write(info, "2041\n");
		assertNull(ServerInfoUtil.readServerInfo(info));
		info.delete();
		assertNull(ServerInfoUtil.readServerInfo(info));

		// With no port, or a port that is not a number, no server counts as listening.
		assertFalse(ServerInfoUtil.isServerRunning("127.0.0.1", null, null));
		assertFalse(PortChecker.isListening("127.0.0.1", "port", null));
	}

	@Test
	public void keyFileHasNoExportedKeysOnlyWhenItsCountIsZeroOrAbsentAndNeverWhenUnread() throws Exception {
		File keys = File.createTempFile("floatinglicense", ".keys");
		ServerFixture.write(keys, "key=ABC\n");
		// A file without an exported line, or with exported=0, has none exported. A count of 1, a
		// non-numeric count and a missing file all give false.
		assertTrue(ServerInfoUtil.hasNoExportedKeys(keys));
		ServerFixture.write(keys, "key=ABC\nexported=0\n");
		assertTrue(ServerInfoUtil.hasNoExportedKeys(keys));
		ServerFixture.write(keys, "key=ABC\nexported=1\n");
		assertFalse(ServerInfoUtil.hasNoExportedKeys(keys));
		ServerFixture.write(keys, "exported=some\n");
		assertFalse(ServerInfoUtil.hasNoExportedKeys(keys));
		keys.delete();
		assertFalse(ServerInfoUtil.hasNoExportedKeys(keys));
	}
}
