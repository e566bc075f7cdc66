package xmlschema;

import app.xml.XmlElement;

/**
 * Simple type: a restriction, list or union of other simple types.
 */
public class SimpleType extends AnnotatedComponent {
	static final String TAG = "simpleType";

	public static String qualifiedName;

	static{
		qualifiedName = prefix + TAG;
	}

	SimpleType(XmlElement element) {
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
	 * The restriction, list or union, or null.
	 */
	public SimpleTypeContent getContent(){
		// Any restriction child matches this name, and wrap makes it a SimpleTypeRestriction since
		// the parent is simpleType.
		SchemaComponent content = getChildAt(SimpleTypeRestriction.qualifiedName,0);
		// A restriction is preferred over a list, and a list over a union, when several appear.
		if(content==null)
			content = getChildAt(ListType.qualifiedName,0);
		if(content==null)
			content = getChildAt(Union.qualifiedName,0);
		return (SimpleTypeContent)content;
	}

	/**
	 * Creates a restriction when there is none, even when a list or union is present.
	 */
	public SimpleTypeRestriction getRestriction(){
		return (SimpleTypeRestriction)getOrCreateChild(SimpleTypeRestriction.qualifiedName);
	}
}
