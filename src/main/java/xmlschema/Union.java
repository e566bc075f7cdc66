/*
 * Wraps the union element of a simple type. The memberTypes attribute is read and written as one
 * unsplit string, so a list of type names comes back exactly as it was set.
 */
package xmlschema;

import app.xml.XmlElement;

/**
 * Union whose member type names are a plain attribute.
 */
public class Union extends SimpleTypeContent {
	static final String TAG = "union";

	public static String qualifiedName;

	static{
		qualifiedName = prefix + TAG;
	}

	Union(XmlElement element) {
		super(element);
	}

	protected static final String MEMBER_TYPES_ATTR="memberTypes";

	public void setMemberTypes(String memberTypes){
		getNode().setAttribute(MEMBER_TYPES_ATTR,memberTypes);
	}

	public String getMemberTypes(){
		return getNode().getAttribute(MEMBER_TYPES_ATTR);
	}
}
