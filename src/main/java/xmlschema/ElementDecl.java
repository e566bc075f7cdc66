package xmlschema;

import app.xml.XmlElement;

/**
 * Element declaration or reference, global or as a particle of a model group.
 */
public class ElementDecl extends Occurrence {
	static final String TAG = "element";

	public static String qualifiedName;

	static{
		qualifiedName = prefix + TAG;
	}

	ElementDecl(XmlElement element) {
		super(element);
	}

	protected static final String NAME_ATTR="name";
	protected static final String TYPE_ATTR="type";
	/**
	 * A reference and a name or type are separate attributes; setting one leaves the others as
	 * they are.
	 */
	protected static final String REF_ATTR="ref";

	public void setName(String name){
		getNode().setAttribute(NAME_ATTR,name);
	}

	public String getName(){
		return getNode().getAttribute(NAME_ATTR);
	}

	public void setType(String type){
		getNode().setAttribute(TYPE_ATTR,type);
	}

	public String getType(){
		return getNode().getAttribute(TYPE_ATTR);
	}

	public void setRef(String ref){
		getNode().setAttribute(REF_ATTR,ref);
	}

	public String getRef(){
		return getNode().getAttribute(REF_ATTR);
	}

	/**
	 * The anonymous complex type, or null.
	 */
	public ComplexType getComplexType(){
		return (ComplexType)getChildAt(ComplexType.qualifiedName,0);
	}

	/**
	 * The anonymous simple type, or null.
	 */
	public SimpleType getSimpleType(){
		return (SimpleType)getChildAt(SimpleType.qualifiedName,0);
	}

	/**
	 * The unique, key and keyref children of this element.
	 */
	public IdentityConstraintContainer getIdentityConstraints(){
		// A new view over this same element on each call; no list of constraints is kept here.
		return new IdentityConstraints(getNode());
	}
}
