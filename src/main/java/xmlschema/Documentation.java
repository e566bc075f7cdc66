/*
 * Wraps a documentation element and reads or writes its source attribute directly on the node.
 */
package xmlschema;

import app.xml.XmlElement;

/**
 * Human-readable documentation inside an annotation.
 */
public class Documentation extends SchemaComponent {
	static final String TAG = "documentation";

	public static String qualifiedName;

	static{
		qualifiedName = prefix + TAG;
	}

	Documentation(XmlElement element) {
		super(element);
	}

	/**
	 * Written and read as plain text; the wrapper does not check the value.
	 */
	protected static final String SOURCE_ATTR="source";

	public void setSource(String source){
		getNode().setAttribute(SOURCE_ATTR,source);
	}

	public String getSource(){
		return getNode().getAttribute(SOURCE_ATTR);
	}
}
