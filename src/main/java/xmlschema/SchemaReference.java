package xmlschema;

import app.xml.XmlElement;

/**
 * Reference from a schema to another schema document: include or import.
 */
public abstract class SchemaReference extends AnnotatedComponent {
	/**
	 * Adds nothing itself; Include keeps its own schemaLocation attribute.
	 */
	SchemaReference(XmlElement element) {
		super(element);
	}
}
