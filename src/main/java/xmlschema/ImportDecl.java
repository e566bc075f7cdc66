/*
 * Wraps an import element and reads and writes its namespace and schemaLocation attributes as
 * plain strings, with no checks on their content.
 */
package xmlschema;

import app.xml.XmlElement;

public class ImportDecl extends SchemaReference {
	static final String TAG = "import";

	/**
	 * Reassigned by SchemaLoader so that it uses the prefix found in the loaded schema.
	 */
	public static String qualifiedName;
	
	static{
		qualifiedName = prefix + TAG;
	}
	
	protected static final String SCHEMA_LOCATION_ATTR="schemaLocation";
	protected static final String NAMESPACE_ATTR="namespace";
	
	ImportDecl(XmlElement element) {
		super(element);
	}

	public void setSchemaLocation(String schemaLocation) {
		// Overwrites any previous location; the referenced schema is not loaded here.
		getNode().setAttribute(SCHEMA_LOCATION_ATTR, schemaLocation);
	}

	public String getSchemaLocation() {
		return  getNode().getAttribute(SCHEMA_LOCATION_ATTR);
	}

	public void setNamespace(String namespace){
		getNode().setAttribute(NAMESPACE_ATTR, namespace);
	}

	public String getNamespace(){
		return getNode().getAttribute(NAMESPACE_ATTR);
	}
}
