/*
 * Wraps an enumeration facet and exposes its value attribute as raw text on the node.
 */
package xmlschema;

import app.xml.XmlElement;

/**
 * enumeration facet whose value is kept as text.
 */
public class Enumeration extends ValueFacet {
	static final String TAG = "enumeration";

	public static String qualifiedName;

	static{
		qualifiedName = prefix + TAG;
	}

	Enumeration(XmlElement element) {
		super(element);
	}

	protected static final String VALUE_ATTR="value";

	/**
	 * Stores the string unparsed, unlike integer facets such as Length.
	 */
	public void setValue(String value){
		getNode().setAttribute(VALUE_ATTR,value);
	}

	public String getValue(){
		return getNode().getAttribute(VALUE_ATTR);
	}
}
