/*
 * Implements AttributeContainer over the children of one wrapped element, filtered by qualified
 * tag name. Each attribute method passes AttributeDecl.qualifiedName and each group method passes
 * AttributeGroup.qualifiedName to the matching SchemaComponent child helper. The two kinds are
 * therefore counted, indexed and iterated separately, and the results are cast to the expected
 * type.
 */
package xmlschema;

import app.xml.XmlElement;

/**
 * Attribute and attributeGroup children of an element, for the components that pass their
 * attribute handling to it.
 */
class AttributeSupport extends SchemaComponent implements AttributeContainer {

	AttributeSupport(XmlElement element) {
		super(element);
	}

	public AttributeDecl getAttribute(){
		return getAttributeAt(true);
	}

	public AttributeDecl getAttributeAt(boolean first){
		return (AttributeDecl)getChild(AttributeDecl.qualifiedName,first);
	}

	public void addAttribute(AttributeDecl attribute){
		// addChild and removeChild take no tag name, so the argument's own element decides what is
		// added or removed, and the parameter type is the only check.
		addChild(attribute);
	}

	public void removeAttribute(AttributeDecl attribute){
		removeChild(attribute);
	}

	public int indexOfAttribute(AttributeDecl attribute){
		return indexOfChild(AttributeDecl.qualifiedName,attribute);
	}

	public int getAttributeCount(){
		return getChildCount(AttributeDecl.qualifiedName);
	}

	public AttributeDecl getAttributeAt(int index){
		return (AttributeDecl)getChildAt(AttributeDecl.qualifiedName,index);
	}

	public AttributeDecl getAttributeByName(String name){
		// Passes the attribute tag together with the name, so attribute groups, which have their
		// own tag, are looked up by getAttributeGroupByName instead.
		return (AttributeDecl)getChildByName(AttributeDecl.qualifiedName,name);
	}

	public java.util.Iterator attributeIterator(){
		return getChildren(AttributeDecl.qualifiedName).iterator();
	}

	public AttributeGroup getAttributeGroup(){
		return getAttributeGroupAt(true);
	}

	public AttributeGroup getAttributeGroupAt(boolean first){
		return (AttributeGroup)getChild(AttributeGroup.qualifiedName,first);
	}

	public void addAttributeGroup(AttributeGroup group){
		addChild(group);
	}

	public void removeAttributeGroup(AttributeGroup group){
		removeChild(group);
	}

	public int indexOfAttributeGroup(AttributeGroup group){
		return indexOfChild(AttributeGroup.qualifiedName,group);
	}

	public int getAttributeGroupCount(){
		return getChildCount(AttributeGroup.qualifiedName);
	}

	public AttributeGroup getAttributeGroupAt(int index){
		return (AttributeGroup)getChildAt(AttributeGroup.qualifiedName,index);
	}

	public AttributeGroup getAttributeGroupByName(String name){
		return (AttributeGroup)getChildByName(AttributeGroup.qualifiedName,name);
	}

	public java.util.Iterator attributeGroupIterator(){
		return getChildren(AttributeGroup.qualifiedName).iterator();
	}
}
