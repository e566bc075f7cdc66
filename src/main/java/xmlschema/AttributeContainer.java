/*
 * Contract for components that hold attribute declarations and attribute group children;
 * AttributeSupport implements it over the children of one element. Both halves offer the same
 * operations: a single lookup chosen by a boolean, positional access, index, count, lookup by
 * name, iteration, adding and removing.
 */
package xmlschema;

/**
 * Holder of attribute and attributeGroup children.
 */
public interface AttributeContainer {
	public AttributeDecl getAttribute();
	public AttributeDecl getAttributeAt(boolean first);
	public void addAttribute(AttributeDecl attribute);
	public void removeAttribute(AttributeDecl attribute);
	public int indexOfAttribute(AttributeDecl attribute);
	public int getAttributeCount();
	public AttributeDecl getAttributeAt(int index);
	public AttributeDecl getAttributeByName(String name);
	public java.util.Iterator attributeIterator();

	public AttributeGroup getAttributeGroup();
	public AttributeGroup getAttributeGroupAt(boolean first);
	public void addAttributeGroup(AttributeGroup group);
	public void removeAttributeGroup(AttributeGroup group);
	public int indexOfAttributeGroup(AttributeGroup group);
	public int getAttributeGroupCount();
	public AttributeGroup getAttributeGroupAt(int index);
	public AttributeGroup getAttributeGroupByName(String name);
	public java.util.Iterator attributeGroupIterator();
}
