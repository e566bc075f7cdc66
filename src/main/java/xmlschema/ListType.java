/*
 * Wraps a list element of a simple type and stores its itemType attribute as a raw string. The
 * type is not resolved here.
 */
package xmlschema;

import app.xml.XmlElement;

public class ListType extends SimpleTypeContent {
	static final String TAG = "list";

	public static String qualifiedName;
	
	static{
		qualifiedName = prefix + TAG;
	}
	
	protected static final String ITEM_TYPE_ATTR = "itemType";
	
	ListType(XmlElement element) {
		super(element);
	}

	public void setItemType(String itemtype) {
		getNode().setAttribute(ITEM_TYPE_ATTR, itemtype);
	}

	public String getItemType() {
		return getNode().getAttribute(ITEM_TYPE_ATTR);
	}
}
