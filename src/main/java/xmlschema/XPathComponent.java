package xmlschema;

import app.xml.XmlElement;

/**
 * Selector or field of an identity constraint, holding an XPath expression.
 */
public abstract class XPathComponent extends AnnotatedComponent {
	XPathComponent(XmlElement element) {
		super(element);
	}

	protected static final String XPATH_ATTR="xpath";

	public void setXPath(String xPath){
		// The expression is stored as text and is not parsed or checked here.
		getNode().setAttribute(XPATH_ATTR,xPath);
	}

	public String getXPath(){
		return getNode().getAttribute(XPATH_ATTR);
	}
}
