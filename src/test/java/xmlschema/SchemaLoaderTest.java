/*
 * Tests that SchemaLoader finds the XML Schema namespace prefix a document uses ("xsd:" or "xs:").
 * It then builds a model of the schema's elements, attributes, types, groups and facets. In the
 * first test, changes to that model are saved to a file that loads again with the same values.
 * Each test writes into a TemporaryFolder, which JUnit deletes after each test.
 */
package xmlschema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.xml.XmlDocument;

public class SchemaLoaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * One top-level element and one top-level attribute, then a complex type with a two-item
	 * sequence and a required attribute, then a simple type with two enumerations and a maxLength
	 * facet; the counts asserted below rely on exactly this content.
	 */
	private static final String XSD =
		"<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:t'>\n"
		+ " <xsd:element name='order' type='OrderType'/>\n"
		+ " <xsd:attribute name='lang' type='xsd:language'/>\n"
		+ " <xsd:complexType name='OrderType'>\n"
		+ "  <xsd:sequence>\n"
		+ "   <xsd:element name='item' type='xsd:string' maxOccurs='unbounded'/>\n"
		+ "   <xsd:element name='note' type='xsd:string' minOccurs='0'/>\n"
		+ "  </xsd:sequence>\n"
		+ "  <xsd:attribute name='id' type='xsd:ID' use='required'/>\n"
		+ " </xsd:complexType>\n"
		+ " <xsd:simpleType name='Size'>\n"
		+ "  <xsd:restriction base='xsd:string'>\n"
		+ "   <xsd:enumeration value='S'/><xsd:enumeration value='L'/><xsd:maxLength value='1'/>\n"
		+ "  </xsd:restriction>\n"
		+ " </xsd:simpleType>\n"
		+ "</xsd:schema>\n";

	@Test
	public void loadsAnXsdPrefixedSchemaWalksItChangesOneTypeAndSaves() throws Exception {
		SchemaLoader loader = new SchemaLoader();
		Schema schema = loader.loadString(XSD).getSchema();
		assertEquals("xsd:", loader.getPrefix());
		// qualifiedName is read through the class, so it is static and shared by every loader and
		// test in this JVM; here it carries the prefix of the schema just loaded.
		assertEquals("xsd:element", ElementDecl.qualifiedName);

		ElementDecl order = (ElementDecl) schema.particleIterator().next();
		assertEquals("order", order.getName());
		assertEquals("lang", schema.getAttributeAt(0).getName());
		ComplexType type = schema.getComplexTypeByName(order.getType());
		Term model = type.getParticle();
		assertTrue(model instanceof Sequence);
		assertEquals(2, model.getParticleCount());
		// maxOccurs='unbounded' is read back as -1.
		assertEquals(-1, model.getParticleByName("item").getMaxOccurs());
		// Index 1 is "note", whose minOccurs='0' is read back as 0.
		assertEquals(0, model.getParticleAt(1).getMinOccurs());
		assertEquals("required", type.getAttributeByName("id").getUse());
		SimpleTypeRestriction r = (SimpleTypeRestriction) schema.getSimpleTypeAt(0).getContent();
		assertEquals("xsd:string", r.getBase());
		// Only the two enumerations count here; maxLength is a facet but not an enumeration.
		assertEquals(2, r.getEnumerationCount());
		// Facets come back in document order (S, L, then maxLength), so the bare next() below
		// skips L; the maxLength value arrives as an int, while MinInclusive in the next test
		// gives the text "1".
		Iterator facets = r.facetIterator();
		assertEquals("S", ((Enumeration) facets.next()).getValue());
		facets.next();
		assertEquals(1, ((MaxLength) facets.next()).getValue());

		// These edits exist only in the model until save() writes it to the file given by setFile.
		model.getParticleByName("item").setMaxOccurs(5);
		r.addEnumeration("M");
		File saved = new File(tmp.getRoot(), "order.xsd");
		loader.setFile(saved);
		assertTrue(loader.save());

		String text = XmlDocument.readFile(saved, true);
		// The saved text keeps the loaded xsd: prefix and quotes attribute values with double
		// quotes; passing text as the message prints the whole file if the check fails.
		assertTrue(text, text.indexOf("<xsd:enumeration value=\"M\"/>") > 0);
		Schema back = new SchemaLoader().loadFile(saved).getSchema();
		Term seq = back.getComplexTypeByName("OrderType").getParticle();
		assertEquals(5, seq.getParticleByName("item").getMaxOccurs());
		// Three enumerations: S and L from the original plus the added M.
		assertEquals(3, ((SimpleTypeRestriction) back.getSimpleTypeByName("Size").getContent()).getEnumerationCount());
	}

	@Test
	public void loadsAnXsPrefixedSchemaFromAFile() throws Exception {
		File f = new File(tmp.getRoot(), "simple.xsd");
		FileOutputStream out = new FileOutputStream(f);
		out.write(("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
			+ "<xs:element name='size'><xs:simpleType><xs:restriction base='xs:int'>"
			+ "<xs:minInclusive value='1'/></xs:restriction></xs:simpleType></xs:element>"
			+ "<xs:complexType name='T'><xs:simpleContent><xs:extension base='xs:string'/></xs:simpleContent></xs:complexType>"
			+ "<xs:group name='g'><xs:all><xs:element name='a' maxOccurs='3'/></xs:all></xs:group>"
			+ "</xs:schema>").getBytes("UTF-8"));
		out.close();
		SchemaLoader loader = new SchemaLoader();
		Schema schema = loader.loadFile(f).getSchema();
		assertEquals("xs:", loader.getPrefix());
		assertTrue(loader.isOpened());

		ElementDecl size = schema.getParticleByName("size");
		// The element declares its type inline as a simple type, so it has no complex type.
		assertNull(size.getComplexType());
		SimpleTypeRestriction r = (SimpleTypeRestriction) size.getSimpleType().getContent();
		assertEquals("1", ((MinInclusive) r.facetIterator().next()).getValue());
		SimpleContent content = schema.getComplexTypeByName("T").getSimpleContent();
		assertTrue(content.isExtension());
		assertEquals("xs:string", content.getExtensionOrNull().getBase());

		// Looks up a top-level child by its qualified tag name and its name attribute.
		Group g = (Group) schema.getChildByName(Group.qualifiedName, "g");
		All all = g.getAllOrNull();
		g.setModel(all);
		all.resolve();
		assertEquals(1, all.getParticle().getMaxOccurs());
		// This schema declares no top-level attributes, unlike XSD above with lang.
		assertFalse(schema.attributeIterator().hasNext());
	}
}
