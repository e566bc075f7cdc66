/*
 * Wraps one appinfo element and reads and writes its source attribute on the wrapped element;
 * getSource and setSource share the SOURCE_ATTR name.
 */
package xmlschema;

import app.xml.XmlElement;

/**
 * Application information inside an annotation.
 */
public class AppInfo extends SchemaComponent {
	static final String TAG = "appinfo";

	public static String qualifiedName;

	static{
		qualifiedName = prefix + TAG;
	}

	AppInfo(XmlElement element) {
		super(element);
	}

	protected static final String SOURCE_ATTR="source";

	public void setSource(String source){
		getNode().setAttribute(SOURCE_ATTR,source);
	}

	public String getSource(){
		return getNode().getAttribute(SOURCE_ATTR);
	}
}
