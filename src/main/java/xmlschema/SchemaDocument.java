package xmlschema;

import app.xml.XmlDocument2;
import app.xml.XmlElement;

/**
 * A schema document; its root element is the schema whatever prefix it carries.
 */
public class SchemaDocument {
	private static final String XSD_NAMESPACE = "http://www.w3.org/2001/XMLSchema";

	private final XmlDocument2 document;

	public SchemaDocument(XmlDocument2 document) {
		this.document = document;
	}

	public XmlDocument2 getXmlDocument(){
		return document;
	}

	/**
	 * The root element; an empty document gets a schema root with the current prefix. Null when
	 * there is no document.
	 */
	public Schema getSchema(){
		if(document==null) return null;
		XmlElement root = document.getRootElement();
		if(root==null){
			String pfx = SchemaComponent.prefix;
			root = document.getElement(pfx + Schema.TAG);
			// The trailing colon is cut off: "xs:" declares xmlns:xs, while an empty prefix
			// declares the default xmlns.
			root.setAttribute(pfx.length()==0 ? "xmlns" : "xmlns:" + pfx.substring(0, pfx.length()-1), XSD_NAMESPACE);
		}
		// Built directly, so a root of any name is treated as the schema.
		return new Schema(root);
	}
}
