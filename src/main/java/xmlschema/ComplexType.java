/*
 * Wraps a complexType element and gives access to its content and its attributes. The content
 * model is whichever of choice, sequence or all is found first, in that order of precedence, while
 * complexContent and simpleContent are looked up on their own. Every attribute and attribute-group
 * call goes unchanged to an AttributeSupport built on the same element, so those children sit
 * directly under the complexType.
 */
package xmlschema;

import app.xml.XmlElement;

/**
 * Complex type: a content model of element particles, or complex or simple content, plus
 * attributes. Attribute handling is passed to the AttributeSupport built on the same element.
 */
public class ComplexType extends AnnotatedComponent implements AttributeContainer {
	static final String TAG = "complexType";

	/**
	 * Set once from the prefix when the class is first initialized.
	 */
	public static String qualifiedName;

	static{
		qualifiedName = prefix + TAG;
	}

	protected static final String NAME_ATTR="name";

	/**
	 * This delegate shares the node, so both views read and change the same children.
	 */
	private AttributeContainer delegate;

	ComplexType(XmlElement element) {
		super(element);
		delegate = new AttributeSupport(element);
	}

	public void setName(String name){
		getNode().setAttribute(NAME_ATTR,name);
	}

	public String getName(){
		return getNode().getAttribute(NAME_ATTR);
	}

	/**
	 * The first choice, sequence or all child, in that order, or null.
	 */
	public Term getParticle(){
		// Precedence decides, not document order: a type holding a sequence followed by a choice
		// returns the choice.
		SchemaComponent ret = getChildAt(Choice.qualifiedName,0);
		if(ret==null)
			ret = getChildAt(Sequence.qualifiedName,0);
		if(ret==null)
			ret = getChildAt(All.qualifiedName,0);
		return (Term)ret;
	}

	/**
	 * Creates a sequence when there is none.
	 */
	public Sequence getSequence(){
		// Adds a sequence even when a choice or all already exists, so check getParticle first to
		// avoid a second model group.
		return (Sequence)getOrCreateChild(Sequence.qualifiedName);
	}

	/**
	 * Null when the type has no complexContent.
	 */
	public ComplexContent getComplexContent(){
		return (ComplexContent)getChildAt(ComplexContent.qualifiedName,0);
	}

	/**
	 * Null when the type has no simpleContent.
	 */
	public SimpleContent getSimpleContent(){
		return (SimpleContent)getChildAt(SimpleContent.qualifiedName,0);
	}

	/**
	 * Every attribute and attribute-group method from here on only forwards to the delegate, so
	 * empty, missing and duplicate cases behave as AttributeSupport decides.
	 */
	public AttributeDecl getAttribute(){
		return delegate.getAttribute();
	}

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

	public AttributeGroup getAttributeGroupByName(String name){
		return delegate.getAttributeGroupByName(name);
	}

	public java.util.Iterator attributeGroupIterator(){
		return delegate.attributeGroupIterator();
	}
}
