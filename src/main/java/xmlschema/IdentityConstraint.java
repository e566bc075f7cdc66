package xmlschema;

import app.xml.XmlElement;

/**
 * Unique, key or keyref: a selector and the fields that must be unique within it.
 */
public abstract class IdentityConstraint extends AnnotatedComponent {
	IdentityConstraint(XmlElement element) {
		super(element);
	}

	protected static final String NAME_ATTR="name";

	public void setName(String name){
		getNode().setAttribute(NAME_ATTR,name);
	}

	public String getName(){
		return getNode().getAttribute(NAME_ATTR);
	}

	/**
	 * Creates the selector when there is none.
	 */
	public Selector getSelector(){
		return (Selector)getOrCreateChild(Selector.qualifiedName);
	}

	public int getFieldCount(){
		// Counts field children only; the selector and any annotation are not included.
		return getChildCount(FieldDecl.qualifiedName);
	}

	public java.util.Iterator fieldIterator(){
		// A fresh list of wrappers each call, so removing through this iterator leaves the element
		// unchanged.
		return getChildren(FieldDecl.qualifiedName).iterator();
	}
}
