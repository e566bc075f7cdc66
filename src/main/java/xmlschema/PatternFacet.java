/*
 * Wraps a pattern facet and reads and writes its value attribute as a string. The pattern text is
 * not compiled or checked here.
 */
package xmlschema;

import app.xml.XmlElement;

public class PatternFacet extends SchemaComponent {
	static final String TAG = "pattern";

	public static String qualifiedName;

	static{
		qualifiedName = prefix + TAG;
	}
	
		protected static final String VALUE_ATTR="value";
	PatternFacet(XmlElement element) {
		super(element);
	}

	public void setValue(String value){
		getNode().setAttribute(VALUE_ATTR, value);
	}

	public String getValue(){
		return getNode().getAttribute(VALUE_ATTR);
	}

	/**
	 * Reports presence only, whatever the value text is.
	 */
	public boolean hasValue(){
		return getNode().hasAttribute(VALUE_ATTR);
	}
}
