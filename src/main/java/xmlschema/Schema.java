/*
 * Wraps the schema root element and gives access to its global children. Complex and simple types
 * are read directly through the SchemaComponent child helpers. Element and attribute handling go
 * to a ParticleSupport and an AttributeSupport built on the same element, so all three views read
 * and change one set of children. Namespaces are read from the root's attributes on each call.
 */
package xmlschema;

import app.xml.XmlElement;

/**
 * The schema root: global elements (as particles), attributes, attribute groups, complex and
 * simple types. Particle and attribute handling is passed to delegates on the same element.
 */
public class Schema extends AnnotatedComponent implements ParticleContainer, AttributeContainer {
	static final String TAG = "schema";

	/**
	 * Fixed from the prefix when the class is first initialized; a later prefix change does not
	 * update it.
	 */
	public static String qualifiedName;

	static{
		qualifiedName = prefix + TAG;
	}

	protected static final String TARGET_NAMESPACE_ATTR="targetNamespace";

	/**
	 * Both delegates share the node with this wrapper; under SchemaComponent.equals the particle
	 * delegate even equals this Schema.
	 */
	private ParticleContainer particles;
	private AttributeContainer attributes;

	Schema(XmlElement element) {
		super(element);
		particles = new ParticleSupport(element);
		attributes = new AttributeSupport(element);
	}

	/**
	 * The namespace declarations of the root element.
	 */
	public Namespaces getNamespaces(){
		// A new view on each call that reads the root attributes when iterated, so declarations
		// added later show up.
		return new Namespaces(getNode());
	}

	public void setTargetNamespace(String uri){
		getNode().setAttribute(TARGET_NAMESPACE_ATTR,uri);
	}

	public String getTargetNamespace(){
		return getNode().getAttribute(TARGET_NAMESPACE_ATTR);
	}

	public int getComplexTypeCount(){
		return getChildCount(ComplexType.qualifiedName);
	}

	/**
	 * The index counts only complexType children, so other kinds of children do not shift it.
	 */
	public ComplexType getComplexTypeAt(int index){
		return (ComplexType)getChildAt(ComplexType.qualifiedName,index);
	}

	public ComplexType getComplexTypeByName(String name){
		// Returns the first complexType child, in iteration order, whose name attribute equals
		// name; name must not be null, since equals is called on it.
		return (ComplexType)getChildByName(ComplexType.qualifiedName,name);
	}

	public java.util.Iterator complexTypeIterator(){
		return getChildren(ComplexType.qualifiedName).iterator();
	}

	public void removeComplexType(ComplexType complexType){
		removeChild(complexType);
	}

	public int getSimpleTypeCount(){
		return getChildCount(SimpleType.qualifiedName);
	}

	public SimpleType getSimpleTypeAt(int index){
		return (SimpleType)getChildAt(SimpleType.qualifiedName,index);
	}

	public SimpleType getSimpleTypeByName(String name){
		// Same first-match lookup as for complex types, over simpleType children only.
		return (SimpleType)getChildByName(SimpleType.qualifiedName,name);
	}

	public java.util.Iterator simpleTypeIterator(){
		return getChildren(SimpleType.qualifiedName).iterator();
	}

	public void removeSimpleType(SimpleType simpleType){
		removeChild(simpleType);
	}

	/**
	 * The particle methods below forward unchanged to the ParticleSupport delegate, so global
	 * elements are the element children of the root.
	 */
	public ElementDecl getParticle(){
		return particles.getParticle();
	}

	/**
	 * True gives the first global element and false gives the last.
	 */
	public ElementDecl getParticle(boolean first){
		return particles.getParticle(first);
	}

	public void addParticle(ElementDecl element){
		particles.addParticle(element);
	}

	public void removeParticle(ElementDecl element){
		particles.removeParticle(element);
	}

	public int indexOfParticle(ElementDecl element){
		return particles.indexOfParticle(element);
	}

	public int getParticleCount(){
		return particles.getParticleCount();
	}

	public ElementDecl getParticleAt(int index){
		return particles.getParticleAt(index);
	}

	public ElementDecl getParticleByName(String name){
		return particles.getParticleByName(name);
	}

	public java.util.Iterator particleIterator(){
		return particles.particleIterator();
	}

	/**
	 * The attribute and attribute-group methods below forward unchanged to the AttributeSupport
	 * delegate.
	 */
	public AttributeDecl getAttribute(){
		return attributes.getAttribute();
	}

	public AttributeDecl getAttributeAt(boolean first){
		return attributes.getAttributeAt(first);
	}

	public void addAttribute(AttributeDecl attribute){
		attributes.addAttribute(attribute);
	}

	public void removeAttribute(AttributeDecl attribute){
		attributes.removeAttribute(attribute);
	}

	public int indexOfAttribute(AttributeDecl attribute){
		return attributes.indexOfAttribute(attribute);
	}

	public int getAttributeCount(){
		return attributes.getAttributeCount();
	}

	public AttributeDecl getAttributeAt(int index){
		return attributes.getAttributeAt(index);
	}

	public AttributeDecl getAttributeByName(String name){
		return attributes.getAttributeByName(name);
	}

	public java.util.Iterator attributeIterator(){
		return attributes.attributeIterator();
	}

	public AttributeGroup getAttributeGroup(){
		return attributes.getAttributeGroup();
	}

	public AttributeGroup getAttributeGroupAt(boolean first){
		return attributes.getAttributeGroupAt(first);
	}

	public void addAttributeGroup(AttributeGroup group){
		attributes.addAttributeGroup(group);
	}

	public void removeAttributeGroup(AttributeGroup group){
		attributes.removeAttributeGroup(group);
	}

	public int indexOfAttributeGroup(AttributeGroup group){
		return attributes.indexOfAttributeGroup(group);
	}

	public int getAttributeGroupCount(){
		return attributes.getAttributeGroupCount();
	}

	public AttributeGroup getAttributeGroupAt(int index){
		return attributes.getAttributeGroupAt(index);
	}

	public AttributeGroup getAttributeGroupByName(String name){
		return attributes.getAttributeGroupByName(name);
	}

	public java.util.Iterator attributeGroupIterator(){
		return attributes.attributeGroupIterator();
	}
}
