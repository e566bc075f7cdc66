/*
 * Checks the product update XML on a copy of the sample "newer" product in two ways: through
 * UpdateFixture.writeProductXml, and through an inline Ant build that runs the productupdatexml
 * task in this JVM. The written file is read back as XmlElement trees. Each listed file is looked
 * up by its absolutePath attribute and compared with the real file's MD5, size and exclude flag.
 */
package platform.installer.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.vp.platform.installer.UpdateFixture;

import app.xml.XmlElement;

/**
 * The Ant task run from a build file writes the product's vpproductinstallation.xml.
 */
public class GenerateProductUpdateXmlTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Reads in 4096-byte chunks. BigInteger with signum 1 treats the digest as positive, and %032x
	 * pads it to 32 hex digits, so a digest that starts with zero bytes keeps its leading zeros.
	 */
	private static String md5(File f) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		InputStream in = new FileInputStream(f);
		byte[] b = new byte[4096];
		for (int n = in.read(b); n > -1; n = in.read(b)) {
			md.update(b, 0, n);
		}
		in.close();
		return String.format("%032x", new BigInteger(1, md.digest()));
	}

	/**
	 * Linear search over the file children by absolutePath. It returns null when nothing matches,
	 * which the null assert relies on.
	 */
	private static XmlElement entry(XmlElement list, String path) {
		for (int i = 0; i < list.countElements("file"); i++) {
			if (path.equals(list.getNamedElement("file", i).getAttribute("absolutePath"))) {
				return list.getNamedElement("file", i);
			}
		}
		return null;
	}

	@Test
	public void theSampleBuildFileListsTheProductsFilesWithTheirDigests() throws Exception {
		File dir = temp.newFolder("product");
		UpdateFixture.copy(new File(UpdateFixture.SAMPLE, "newer"), dir);

		UpdateFixture.writeProductXml(dir, "1002");

		XmlElement root = UpdateFixture.productXml(dir);
		assertEquals("productupdate", root.getNodeName2());
		assertEquals("1002", root.getNamedElement("productinfo", 0).getAttribute("build"));
		assertEquals("5.1", root.getNamedElement("productinfo", 0).getAttribute("version"));
		assertEquals("20110209", root.getNamedElement("updateInfo", 0).getAttribute("updateVersion"));
		XmlElement list = root.getNamedElement("filelist", 0);
		assertEquals(".", list.getAttribute("relativepath"));
		// The list holds six file entries, and by the last assert the product's own
		// resources/vpproductinstallation.xml is not one of them.
		assertEquals(6, list.countElements("file"));
		XmlElement tool = entry(list, "scripts/tool.sh");
		File toolFile = new File(dir, "scripts/tool.sh");
		assertEquals("tool.sh", tool.getAttribute("name"));
		// Digest and size must equal the values computed from the copied file itself.
		assertEquals(md5(toolFile), tool.getAttribute("md5"));
		assertEquals(String.valueOf(toolFile.length()), tool.getAttribute("size"));
		assertEquals("false", tool.getAttribute("exclude"));
		assertNull(entry(list, "resources/vpproductinstallation.xml"));
	}

	@Test
	public void excludedFilesAreListedFlaggedAsExcluded() throws Exception {
		File dir = temp.newFolder("product");
		UpdateFixture.copy(new File(UpdateFixture.SAMPLE, "newer"), dir);
		File build = new File(temp.getRoot(), "build.xml");
		UpdateFixture.write(build, "<project default='x'>"
				+ "<taskdef name='productupdatexml' classname='platform.installer.task.GenerateProductUpdateXml'/>"
				+ "<target name='x'><productupdatexml productUpdateXmlPath='" + new File(dir, "list.xml")
				+ "' relativeDir='.' buildnumber='7' buildversion='5.1'>"
				+ "<fileset dir='" + dir + "' includes='**/*.txt,**/*.sh' excludes='readme.txt,docs/**'/>"
				+ "</productupdatexml></target></project>");
		// init, then configureProject parses build.xml, and executeTarget runs the task in this
		// JVM.
		org.apache.tools.ant.Project p = new org.apache.tools.ant.Project();
		p.init();
		org.apache.tools.ant.ProjectHelper.configureProject(p, build);
		p.executeTarget("x");

		XmlElement list = new app.xml.XmlDocument().load(new File(dir, "list.xml")).getRootElement().getNamedElement("filelist", 0);
		assertEquals("true", entry(list, "readme.txt").getAttribute("exclude"));
		assertEquals("false", entry(list, "scripts/run.sh").getAttribute("exclude"));
		assertEquals("true", entry(list, "docs/new-notes.txt").getAttribute("exclude"));
		// Four entries in total, counting both flagged and unflagged ones.
		assertEquals(4, list.countElements("file"));
	}
}
