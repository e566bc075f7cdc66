/*
 * Unit tests for the XML layer. They cover a save and load round trip through a temporary file,
 * loaders given missing or malformed input, attribute getters that fall back to defaults, and the
 * element lookups of XmlDocument2. The round trip writes typed attributes and nested children,
 * checks the indented text on disk, then reloads the file and reads every value back.
 */
package app.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Iterator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.xml.error.XmlException;

public class XmlDocumentTest {

	/**
	 * JUnit creates a fresh directory for each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writtenElementsAttributesAndChildrenReadBack() throws Exception {
		File f = new File(tmp.getRoot(), "state.xml");
		XmlDocument doc = new XmlDocument();
		XmlElement root = doc.getRootNode().addChild("state");
		root.setAttribute("build", "2024");
		root.setBooleanAttribute("complete", true);
		root.setLongAttribute("date", 1234567890123L);
		XmlElement updates = root.addChild("updates");
		updates.addChild("update").setIntAttribute("size", 7);
		updates.addChild("update").setAttribute("path", "lib/a b.jar");
		assertTrue(doc.save(f, true));
		// This requires an update element written on its own line with a four-space indent, which
		// shows that save with true indents its output.
		assertTrue(XmlDocument.readFile(f, true).indexOf("\n    <update") > 0);

		XmlElement back = new XmlDocument().load(f).getRootElement();
		assertEquals("state", back.getNodeName2());
		assertEquals("2024", back.getAttribute("build"));
		assertTrue(back.getBooleanAttribute("complete", false));
		// 1234567890123 is beyond the int range, so this checks that long values survive the round
		// trip.
		assertEquals(1234567890123L, back.getLongAttribute("date", 0L));
		XmlElement u = back.getNamedElement("updates", 0);
		assertEquals(2, u.countElements("update"));
		// indented whitespace is dropped on load, so only the two elements are children
		assertEquals(2, u.getChildCount());
		Iterator it = u.elementsNamed("update");
		// elementsNamed yields matches in document order: first the element with size 7, then the
		// one whose path holds a space.
		assertEquals(7, ((XmlElement) it.next()).getIntAttribute("size", -1));
		assertEquals("lib/a b.jar", ((XmlElement) it.next()).getAttribute("path", null));
		assertFalse(it.hasNext());
	}

	@Test
	public void loadersReportMissingOrBrokenInput() throws Exception {
		File missing = new File(tmp.getRoot(), "missing.xml");
		// A missing file makes load return null, while parse on the same file throws XmlException
		// further down.
		assertNull(new XmlDocument().load(missing));
		File broken = tmp.newFile("broken.xml");
		java.io.FileWriter w = new java.io.FileWriter(broken);
		// The element b is never closed, so this text is malformed.
		w.write("<a><b></a>");
		w.close();
		assertNull(new XmlDocument().load(broken, true));
		try {
			// An unclosed root read from a stream must raise XmlException.
			new XmlDocument().parse(new ByteArrayInputStream("<a>".getBytes()));
			fail();
		} catch (XmlException e) {
		}
		try {
			new XmlDocument().parse(missing);
			fail();
		} catch (XmlException e) {
		}
	}

	@Test
	public void attributeReadsFallBackToDefaults() {
		// The doubled backslash puts a literal backslash-u escape into the attribute text. The
		// assertion on s expects it to read back as the single character that the Java escape
		// names.
		XmlElement e = new XmlDocument().parse("<e n='x' t='TRUE' s='a\\u00e9'><t>hi</t></e>", true).getRootElement();
		assertNull(e.getAttribute("absent"));
		assertEquals("d", e.getAttribute("absent", "d"));
		// "x" is not a number, so the default 5 comes back instead of an exception.
		assertEquals(5, e.getIntAttribute("n", 5));
		assertEquals(-1L, e.getLongAttribute("absent", -1L));
		// The upper-case "TRUE" must read as true.
		assertTrue(e.getBooleanAttribute("t", false));
		assertEquals("a\u00e9", e.getAttribute("s"));
		// Setting an attribute to null removes it.
		e.setAttribute("n", null);
		assertFalse(e.hasAttribute("n"));
		assertEquals("hi", e.getNamedElement("t", 0).getTextAt(0).getData2());
		// Index 1 asks for a second t child, and there is only one.
		assertNull(e.getNamedElement("t", 1));
		assertFalse(e.elementsNamed("none").hasNext());
	}

	@Test
	public void documentLevelLookupsSearchAndDoNotRemove() {
		XmlDocument doc = new XmlDocument();
		// create() returns an empty XmlDocument2. The first getElement adds products, the second
		// returns the same element, and findElement finds it but gives null for a name that is not
		// present.
		XmlDocument2 d2 = doc.create();
		assertTrue(d2.isEmpty());
		assertNull(d2.getRootElement());
		XmlElement root = d2.getElement("products");
		assertFalse(d2.isEmpty());
		assertEquals(root, d2.findElement("products", false));
		assertEquals(root, d2.getElement("products"));
		assertTrue(d2.elementIterator().hasNext());
		assertTrue(d2.elementsOfType("products").hasNext());
		assertEquals(1, d2.getSize());
		assertNull(d2.findElement("other", false));
		// clearElements(true) leaves the document empty again.
		d2.clearElements(true);
		assertTrue(d2.isEmpty());
	}
}
