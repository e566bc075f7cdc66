/*
 * Feeds ServerListParser small documents that wrap given server elements. It checks which entries
 * become links, whether each is a local directory or a URL server, and which attribute feeds each
 * link property. It also checks that links built directly keep the internal flag separate from
 * isLocal.
 */
package app.install.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The server list names update servers by URL or mirror directories on disk; the link tells
 * which (isLocal) apart from the internal-server flag it was made with.
 */
public class ServerListParserTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private static DocumentLink[] parse(String servers, boolean internal) throws Exception {
		// Wraps the entries in the list and storageserver elements the parser reads, encoded as
		// UTF-8 bytes.
		String xml = "<list><storageserver>" + servers + "</storageserver></list>";
		return ServerListParser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), "http://list.example/servers.jsp", internal);
	}

	@Test
	public void aMirrorDirectoryIsLocalAndAnAddressIsAServer() throws Exception {
		File mirror = temp.newFolder("update mirror");
		// The folder name contains a space, so a path with a space is still taken as a local
		// directory. The third address is neither an existing directory nor a URL and yields no
		// link, which leaves two.
		DocumentLink[] links = parse("<server address='" + mirror + "' name='Mirror' desc='On disk'/>"
				+ "<server address='http://updates.example/suite' name='Main' desc='Official'/>"
				+ "<server address='no such place' name='Bad'/>", true);

		assertEquals(2, links.length);
		DocumentLink disk = links[0];
		assertTrue(disk.isLocal());
		assertTrue(disk.isUsingInternalUpdateServer());
		assertEquals(mirror, disk.getLocalDirectory());
		// The id is the list URL handed to parse, not the server's own address.
		assertEquals("http://list.example/servers.jsp", disk.getId());
		// A disk link's display name is its path, and its description text is the name attribute,
		// not desc.
		assertEquals(mirror.getPath(), disk.getDisplayName());
		assertEquals("Mirror", disk.getDescriptionText());

		DocumentLink server = links[1];
		assertFalse(server.isLocal());
		assertEquals("http://updates.example/suite", server.getServerUrl());
		// The config URL is the server URL followed by "/resources/vpproductinstallation.xml".
		assertEquals("http://updates.example/suite/resources/vpproductinstallation.xml", server.getConfigUrl().toExternalForm());
	}

	@Test
	public void aListWithoutServersGivesNull() throws Exception {
		// An empty server list gives null rather than an empty array.
		assertNull(parse("", false));
	}

	@Test
	public void linksMadeForAnAddressOrADirectoryKeepTheInternalFlagApartFromIsLocal() throws Exception {
		File mirror = temp.newFolder("m");
		DocumentLink server = DocumentLink.create("http://updates.example/suite", true);
		assertFalse(server.isLocal());
		assertTrue(server.isUsingInternalUpdateServer());
		// A directory link is built from the directory's URL plus its path; the false flag stays
		// false even though the link is local.
		DocumentLink disk = DocumentLink.create(mirror.toURI().toURL(), mirror.getPath(), false);
		assertTrue(disk.isLocal());
		assertFalse(disk.isUsingInternalUpdateServer());
		assertEquals(mirror, disk.getLocalDirectory());
	}
}
