/*
 * Wraps an extension element inside complex content and adds attribute and attribute-group
 * management to what ComplexDerivation provides. Every AttributeContainer method forwards to an
 * AttributeSupport built over the same XmlElement. Edits made through the delegate and through the
 * inherited child helpers therefore act on one shared node. The delegate is assigned only in the
 * constructor.
 */
package xmlschema;

import app.xml.XmlElement;

public class ComplexExtension extends ComplexDerivation implements AttributeContainer {
	static final String TAG = "extension";

	public static String qualifiedName;

	static{
		// SchemaLoader later reassigns this to the same string it gives
		// SimpleExtension.qualifiedName, because both classes use the tag extension.
		qualifiedName = prefix + TAG;
	}

	/**
	 * Holds the attribute logic so this class can extend ComplexDerivation and still reuse
	 * AttributeSupport.
	 */
	private AttributeContainer delegate;

	ComplexExtension(XmlElement element) {
		super(element);
		// Built over the same element passed to super, so both views see the same children.
		delegate = new AttributeSupport(element);
	}

	public AttributeDecl getAttribute(){
		return delegate.getAttribute();
	}

	/**
	 * Passes the flag through unchanged; the delegate decides which match it returns.
	 */
	public AttributeDecl getAttributeAt(boolean first){
		return delegate.getAttributeAt(first);
	}

	public void addAttribute(AttributeDecl attribute){
		delegate.addAttribute(attribute);
	}

	public void removeAttribute(AttributeDecl attribute){
		delegate.removeAttribute(attribute);
	}

	public int indexOfAttribute(AttributeDecl attribute){
		return delegate.indexOfAttribute(attribute);
	}

	public int getAttributeCount(){
		return delegate.getAttributeCount();
	}

	/**
	 * The int overload selects by position, unlike the boolean overload above with the same name.
	 */
	public AttributeDecl getAttributeAt(int index){
		return delegate.getAttributeAt(index);
	}

	public AttributeDecl getAttributeByName(String name){
		return delegate.getAttributeByName(name);
	}

	public java.util.Iterator attributeIterator(){
		return delegate.attributeIterator();
	}

	public AttributeGroup getAttributeGroup(){
		return delegate.getAttributeGroup();
	}

	public AttributeGroup getAttributeGroupAt(boolean first){
		return delegate.getAttributeGroupAt(first);
	}

	public void addAttributeGroup(AttributeGroup group){
		delegate.addAttributeGroup(group);
	}

	public void removeAttributeGroup(AttributeGroup group){
		delegate.removeAttributeGroup(group);
	}

	public int indexOfAttributeGroup(AttributeGroup group){
		return delegate.indexOfAttributeGroup(group);
	}

	public int getAttributeGroupCount(){
		return delegate.getAttributeGroupCount();
	}

	public AttributeGroup getAttributeGroupAt(int index){
		return delegate.getAttributeGroupAt(index);
	}

	/**
	 * Lookup by name is done entirely by the delegate.
	 */
	public AttributeGroup getAttributeGroupByName(String name){
		return delegate.getAttributeGroupByName(name);
	}

	public java.util.Iterator attributeGroupIterator(){
		return delegate.attributeGroupIterator();
	}

}
