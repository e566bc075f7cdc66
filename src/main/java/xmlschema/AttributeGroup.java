/*
 * Wraps one attributeGroup element and reads and writes its name and ref attributes on the wrapped
 * element. In XML Schema a group definition carries name and a reference carries ref, but each
 * setter works without checking the other attribute.
 */
package xmlschema;

import app.xml.XmlElement;

/**
 * Named attribute group or a reference to one.
 */
public class AttributeGroup extends AnnotatedComponent {
	static final String TAG = "attributeGroup";

	public static String qualifiedName;

	static{
		qualifiedName = prefix + TAG;
	}

	AttributeGroup(XmlElement element) {
		super(element);
	}

	protected static final String NAME_ATTR="name";
	protected static final String REF_ATTR="ref";

	public void setName(String name){
		getNode().setAttribute(NAME_ATTR,name);
	}

	public String getName(){
		return getNode().getAttribute(NAME_ATTR);
	}

	public void setRef(String ref){
		getNode().setAttribute(REF_ATTR,ref);
	}

	public String getRef(){
		return getNode().getAttribute(REF_ATTR);
	}
}
