package xmlschema;

import app.xml.XmlElement;

/**
 * Include declaration whose location is kept as an attribute of the element.
 */
public class Include extends SchemaReference {
	static final String TAG = "include";

	public static String qualifiedName;

	static{
		qualifiedName = prefix + TAG;
	}

	Include(XmlElement element) {
		super(element);
	}

	protected static final String SCHEMA_LOCATION_ATTR="schemaLocation";

	/**
	 * The location is stored as given; this class neither resolves nor loads it.
	 */
	public void setSchemaLocation(String schemaLocation){
		getNode().setAttribute(SCHEMA_LOCATION_ATTR,schemaLocation);
	}

	public String getSchemaLocation(){
		return getNode().getAttribute(SCHEMA_LOCATION_ATTR);
	}
}
