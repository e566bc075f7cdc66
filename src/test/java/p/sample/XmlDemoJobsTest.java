/*
 * Runs three sample mains, each in a child JVM that uses the test's class path and has a temporary
 * folder as its working directory. Before a run, the test writes the input files the demo reads.
 * It then compares the demo's combined output, and any file it wrote, with what is expected.
 */
package p.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import p.text.TextTransform;

/**
 * The demos read and write fixed relative paths, so each runs in a child JVM whose working
 * directory is a temporary folder.
 */
public class XmlDemoJobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String run(Class main) throws Exception {
		ProcessBuilder pb = new ProcessBuilder(new String[] {
				new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), main.getName() });
		// Standard error is merged into standard output. The loop reads to end of stream before
		// waitFor, so one read drains the child and it cannot block on a full pipe; any error text
		// also ends up in the compared output.
		Process p = pb.directory(tmp.getRoot()).redirectErrorStream(true).start();
		InputStream in = p.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int c = in.read(); c >= 0; c = in.read()) {
			out.write(c);
		}
		assertEquals(0, p.waitFor());
		return new String(out.toByteArray(), "UTF-8");
	}

	private void write(String name, String text) throws Exception {
		File f = new File(tmp.getRoot(), name);
		// Creates any parent folders that the name's separators call for.
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	@Test
	public void randomXmlGeneratorWritesWellFormedDummyXml() throws Exception {
		// Empty output means the generator printed nothing at all. dummy.xml must then parse as
		// XML with at least four elements, counted with the "*" tag name.
		assertEquals("", run(RandomXmlGenerator.class));
		File dummy = new File(tmp.getRoot(), "dummy.xml");
		int count = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dummy)
				.getElementsByTagName("*").getLength();
		assertTrue(count >= 4);
	}

	@Test
	public void xmlParseDemoPrintsTheFirstLineText() throws Exception {
		write("e:/temp/ignoredModelProperties.xml", "<props>\n <newOperation>\n  <model>\n   <operation>\n"
				+ "    <line>visibility</line>\n    <line>scope</line>\n   </operation>\n  </model>\n </newOperation>\n</props>\n");
		String out = run(XmlParseDemo.class);
		// Only the end of the output is fixed: xmlDoc=true, then the text of the first line
		// element, visibility.
		assertTrue(out, out.endsWith("xmlDoc=true\nvisibility\n"));
	}

	@Test
	public void xmlValueDumpPrintsTheTransformedTextAndItsLength() throws Exception {
		String text = "<Configure id=\"Server\"/>\n";
		write("e:\\temp\\jetty.xml", text);
		// The expected value comes from the same TextTransform call and argument. The check
		// therefore covers the demo's output format, the value then a colon then its length, and
		// not the transform itself.
		String s = TextTransform.transform(text, "fadsfsfads");
		assertEquals(s + ":" + s.length() + "\n", run(XmlValueDump.class));
	}
}
