/*
 * Wraps a whiteSpace facet whose value is read and written as plain text. The fixed flag comes
 * from the shared value-facet base.
 */
package xmlschema;

import app.xml.XmlElement;

/**
 * whiteSpace facet whose value is kept as text.
 */
public class WhiteSpace extends ValueFacet {
	static final String TAG = "whiteSpace";

	public static String qualifiedName;

	static{
		qualifiedName = prefix + TAG;
	}

	WhiteSpace(XmlElement element) {
		super(element);
	}

	protected static final String VALUE_ATTR="value";

	public void setValue(String value){
		getNode().setAttribute(VALUE_ATTR,value);
	}

	public String getValue(){
		return getNode().getAttribute(VALUE_ATTR);
	}
}
