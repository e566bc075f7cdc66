package xmlschema;

import app.xml.XmlElement;

/**
 * Component that may hold an annotation child.
 */
public abstract class AnnotatedComponent extends SchemaComponent {

	AnnotatedComponent(XmlElement element) {
		super(element);
	}

	/**
	 * Null when there is no annotation.
	 */
	public Annotation getAnnotation() {
		// Only the first annotation child is read; any later ones are ignored.
		return (Annotation) getChildAt(Annotation.qualifiedName, 0);
	}
}
