/*
 * Base of all the schema wrappers. Each wrapper holds one XmlElement and finds, counts, adds and
 * removes children by qualified name, turning each found element back into a wrapper through wrap.
 * Qualified names are the prefix plus each class's tag, fixed when that class is first
 * initialized, so the prefix must be set before the component classes are used.
 */
package xmlschema;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.xml.XmlElement;
import app.xml.XmlNode;

/**
 * Base of the wrappers of schema elements. Children are found by the global qualified names of
 * the component classes, which SchemaLoader sets from the prefix of the loaded schema. Wrappers
 * are built on each call and are equal when they wrap the same element.
 */
public abstract class SchemaComponent {
	/**
	 * Includes the trailing colon, so a tag is appended directly: xs: plus complexType gives
	 * xs:complexType.
	 */
	protected static String prefix = "xs:";

	private final XmlElement node;

	SchemaComponent(XmlElement element) {
		node = element;
	}

	/**
	 * Affects only classes not yet initialized and later direct reads of prefix; qualified names
	 * already computed keep the old prefix.
	 */
	static void setPrefix(String pfx) {
		prefix = pfx;
	}

	public XmlElement getNode() {
		return node;
	}

	/**
	 * The wrapper for a schema element, chosen by its name and, for extension and restriction, by
	 * its parent; null for elements no class models.
	 */
	static SchemaComponent wrap(XmlElement el) {
		String qn = el.getNodeName2();
		// Extension and restriction tags are shared by several classes, so the tag alone cannot
		// pick one and the parent decides.
		if (qn.equals(ComplexExtension.qualifiedName) || qn.equals(ComplexRestriction.qualifiedName)) {
			XmlNode parent = el.getParent();
			// A parentless element gets an empty owner name, which matches neither content kind
			// and falls to the simple cases.
			String owner = (parent == null) ? "" : parent.getNodeName2();
			if (qn.equals(ComplexExtension.qualifiedName))
				return owner.equals(ComplexContent.qualifiedName) ? (SchemaComponent) new ComplexExtension(el) : new SimpleExtension(el);
			// A restriction under complexContent becomes ComplexRestriction, one under
			// simpleContent becomes SimpleRestriction, and one anywhere else, such as under a
			// simpleType, becomes SimpleTypeRestriction.
			if (owner.equals(ComplexContent.qualifiedName)) return new ComplexRestriction(el);
			if (owner.equals(SimpleContent.qualifiedName)) return new SimpleRestriction(el);
			return new SimpleTypeRestriction(el);
		}
		if (qn.equals(Schema.qualifiedName)) return new Schema(el);
		if (qn.equals(Include.qualifiedName)) return new Include(el);
		if (qn.equals(ImportDecl.qualifiedName)) return new ImportDecl(el);
		if (qn.equals(All.qualifiedName)) return new All(el);
		if (qn.equals(Choice.qualifiedName)) return new Choice(el);
		if (qn.equals(Sequence.qualifiedName)) return new Sequence(el);
		if (qn.equals(Group.qualifiedName)) return new Group(el);
		if (qn.equals(ElementDecl.qualifiedName)) return new ElementDecl(el);
		if (qn.equals(AttributeDecl.qualifiedName)) return new AttributeDecl(el);
		if (qn.equals(AttributeGroup.qualifiedName)) return new AttributeGroup(el);
		if (qn.equals(ComplexType.qualifiedName)) return new ComplexType(el);
		if (qn.equals(ComplexContent.qualifiedName)) return new ComplexContent(el);
		if (qn.equals(SimpleContent.qualifiedName)) return new SimpleContent(el);
		if (qn.equals(SimpleType.qualifiedName)) return new SimpleType(el);
		if (qn.equals(ListType.qualifiedName)) return new ListType(el);
		if (qn.equals(Union.qualifiedName)) return new Union(el);
		if (qn.equals(Enumeration.qualifiedName)) return new Enumeration(el);
		if (qn.equals(Length.qualifiedName)) return new Length(el);
		if (qn.equals(MinLength.qualifiedName)) return new MinLength(el);
		if (qn.equals(MaxLength.qualifiedName)) return new MaxLength(el);
		if (qn.equals(MinInclusive.qualifiedName)) return new MinInclusive(el);
		if (qn.equals(MaxInclusive.qualifiedName)) return new MaxInclusive(el);
		if (qn.equals(MinExclusive.qualifiedName)) return new MinExclusive(el);
		if (qn.equals(MaxExclusive.qualifiedName)) return new MaxExclusive(el);
		if (qn.equals(TotalDigits.qualifiedName)) return new TotalDigits(el);
		if (qn.equals(FractionDigits.qualifiedName)) return new FractionDigits(el);
		if (qn.equals(WhiteSpace.qualifiedName)) return new WhiteSpace(el);
		if (qn.equals(PatternFacet.qualifiedName)) return new PatternFacet(el);
		if (qn.equals(Annotation.qualifiedName)) return new Annotation(el);
		if (qn.equals(AppInfo.qualifiedName)) return new AppInfo(el);
		if (qn.equals(Documentation.qualifiedName)) return new Documentation(el);
		if (qn.equals(Unique.qualifiedName)) return new Unique(el);
		if (qn.equals(Key.qualifiedName)) return new Key(el);
		if (qn.equals(KeyRef.qualifiedName)) return new KeyRef(el);
		if (qn.equals(Selector.qualifiedName)) return new Selector(el);
		if (qn.equals(FieldDecl.qualifiedName)) return new FieldDecl(el);
		// Unmodeled tags give null, which getChildren drops.
		return null;
	}

	/**
	 * With first true the first child of that name, else the last; never creates one.
	 */
	protected SchemaComponent getChild(String qualifiedName, boolean first) {
		// With three matching children, first true reads index 0 and first false reads index 2.
		int count = getChildCount(qualifiedName);
		return getChildAt(qualifiedName, first ? 0 : count - 1);
	}

	protected SchemaComponent getChildAt(String qualifiedName, int index) {
		// When the node has no child at that index, the null passes through rather than being
		// wrapped.
		XmlElement el = node.getNamedElement(qualifiedName, index);
		return (el == null) ? null : wrap(el);
	}

	protected int getChildCount(String qualifiedName) {
		return node.countElements(qualifiedName);
	}

	protected List getChildren(String qualifiedName) {
		List list = new ArrayList();
		Iterator it = node.elementsNamed(qualifiedName);
		while (it.hasNext()) {
			// A fresh wrapper is built for each element, and null results are skipped so the list
			// holds only modeled components.
			SchemaComponent c = wrap((XmlElement) it.next());
			if (c != null) list.add(c);
		}
		return list;
	}

	/**
	 * The first child of that name whose name attribute equals name, or null.
	 */
	protected SchemaComponent getChildByName(String qualifiedName, String name) {
		Iterator it = getChildren(qualifiedName).iterator();
		while (it.hasNext()) {
			SchemaComponent c = (SchemaComponent) it.next();
			// Scans in iterator order and returns the first hit; name must not be null, since
			// equals is called on it.
			if (name.equals(c.getNode().getAttribute("name"))) return c;
		}
		return null;
	}

	protected SchemaComponent getOrCreateChild(String qualifiedName) {
		// Relies on the node's getElement to return an existing child or add one, and builds a
		// fresh wrapper either way.
		return wrap(node.getElement(qualifiedName));
	}

	protected void removeChildren(String qualifiedName) {
		Iterator it = node.elementsNamed(qualifiedName);
		while (it.hasNext())
			node.removeElement((XmlElement) it.next());
	}

	protected void addChild(SchemaComponent child) {
		node.add(child.getNode());
	}

	protected void removeChild(SchemaComponent child) {
		node.removeElement(child.getNode());
	}

	/**
	 * The index among the children of that name, or -1.
	 */
	protected int indexOfChild(String qualifiedName, SchemaComponent child) {
		// List.indexOf uses equals, so the fresh wrappers built here still match a wrapper built
		// earlier for the same element; the second of three matching children gives 1.
		return getChildren(qualifiedName).indexOf(child);
	}

	public boolean equals(Object o) {
		// Any two wrappers of the same node are equal whatever their class, so a Schema equals its
		// ParticleSupport delegate.
		return (o instanceof SchemaComponent) && node.equals(((SchemaComponent) o).node);
	}

	public int hashCode() {
		// Taken from the DOM element beneath the node, so the hash does not depend on which
		// wrapper object is asked.
		return node.getDomElement().hashCode();
	}
}
