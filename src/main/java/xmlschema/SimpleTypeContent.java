package xmlschema;

import app.xml.XmlElement;

/**
 * Content of a simpleType: a restriction, a list or a union.
 */
public abstract class SimpleTypeContent extends AnnotatedComponent {
	/**
	 * Package-private, so only classes in this package can create or extend this content.
	 */
	SimpleTypeContent(XmlElement element) {
		super(element);
	}
}
