/*
 * Loads an XML Schema from a file, string, URL or stream into the inherited document manager and
 * returns a SchemaDocument over it. Each load first refuses to run while a document is open. It
 * then parses the input and finds the prefix bound to the XML Schema namespace. Next it rewrites
 * the static qualifiedName of every component class, and only then stores the document and
 * optionally compiles it. Because those names are static, one prefix is shared by all schema
 * wrappers, and loading a schema with a different prefix changes how earlier wrappers match their
 * children.
 */
package xmlschema;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;

import app.xml.XmlDocument2;

public class SchemaLoader extends app.document.DocumentManager{

	public SchemaDocument createSchema(){
		return new SchemaDocument(getXmlDocument());
	}

	/**
	 * Starts as xs:, but every load that parses a document overwrites it, possibly with an empty
	 * string when no prefix is found.
	 */
	private String prefix = "xs:";
	private static final String XSD_NAMESPACE  = "http://www.w3.org/2001/XMLSchema";

	public String getPrefix(){
		return this.prefix;
	}

	/**
	 * A null document returns early and leaves every name unchanged. Otherwise a prefix is
	 * searched for in two passes over the namespace declarations of the schema element.
	 */
	private void initPrefixNames(Document document){
		if(document==null)return;
		String pfx="";
		XmlDocument2 xmlDocument = new app.xml.XmlDocument2(document);
		SchemaDocument schema = new SchemaDocument(xmlDocument);
		Schema schemaElement = schema.getSchema();
		if(schemaElement!=null){
			Namespaces namespace = schemaElement.getNamespaces();
			Iterator it_name = namespace.nameIterator();
			while(it_name.hasNext()){
				String name = (String)it_name.next();
				String uri = namespace.getUri(name);
				if(!XSD_NAMESPACE.equals(uri))continue;
				// For xmlns:xs the colon is at 5, which gives xs:. A bare xmlns has no colon and
				// leaves the prefix empty.
				int pos = name.indexOf(":");
				if(pos>0)
					pfx = name.substring(pos+1)+":";					
				// Stops at the first name bound exactly to the namespace, even when that name
				// yields no prefix.
				break;
			}
			// pfx is never null here. The test fires on an empty prefix, including the bare xmlns
			// case above, so the second pass can still find a prefixed binding.
			if(pfx==null||pfx.trim().length()==0){
				// fall back to any namespace ending with /XMLSchema
				it_name = namespace.nameIterator();
				while(it_name.hasNext()){
					String name = (String)it_name.next();
					String uri = namespace.getUri(name);				
					// Accepts any URI ending in /XMLSchema; for example, xmlns:q bound to such a
					// URI gives q:.
					if(name.startsWith("xmlns:") && uri.endsWith("/XMLSchema")){
						pfx = name.substring("xmlns:".length())+":";
						break;
					}
				}
			}
		}
		// When nothing matched, this is the empty string and names become bare tags such as schema
		// or element.
		prefix = pfx;
		SchemaComponent.setPrefix(pfx);
		// Assigning each static field first initializes its class if needed, so the value set here
		// replaces whatever that class's static block computed.
		Include.qualifiedName		= pfx + "include";
		ImportDecl.qualifiedName 			= pfx + "import";

		All.qualifiedName			= pfx + "all";
		AttributeDecl.qualifiedName	= pfx + "attribute";
		AttributeGroup.qualifiedName	= pfx + "attributeGroup";
		Choice.qualifiedName		= pfx + "choice";

		ComplexContent.qualifiedName 	= pfx + "complexContent";
		ComplexExtension.qualifiedName			= pfx + "extension";
		ComplexRestriction.qualifiedName			= pfx + "restriction";

		// The two extension classes share one qualified name, and the three restriction classes
		// share another; these strings alone cannot tell the variants apart.
		SimpleExtension.qualifiedName		= pfx + "extension";
		SimpleRestriction.qualifiedName	= pfx + "restriction";
		ComplexType.qualifiedName		= pfx + "complexType";

		ElementDecl.qualifiedName 		= pfx + "element";
		Enumeration.qualifiedName	= pfx + "enumeration";
		Group.qualifiedName					= pfx + "group";
		Length.qualifiedName			= pfx + "length";
		MinLength.qualifiedName		= pfx + "minLength";
		MaxLength.qualifiedName		= pfx + "maxLength";

		MinInclusive.qualifiedName	= pfx + "minInclusive";
		MaxInclusive.qualifiedName	= pfx + "maxInclusive";
		MinExclusive.qualifiedName 	= pfx + "minExclusive";
		MaxExclusive.qualifiedName	= pfx + "maxExclusive";
		TotalDigits.qualifiedName		= pfx + "totalDigits";
		FractionDigits.qualifiedName 	= pfx + "fractionDigits";
		WhiteSpace.qualifiedName	= pfx + "whiteSpace";

		ListType.qualifiedName = pfx + "list";
		PatternFacet.qualifiedName			= pfx + "pattern";
		SimpleTypeRestriction.qualifiedName			= pfx + "restriction";
		Schema.qualifiedName			= pfx + "schema";
		Sequence.qualifiedName			= pfx + "sequence";
		SimpleContent.qualifiedName = pfx + "simpleContent";
		SimpleType.qualifiedName		= pfx + "simpleType";
		Union.qualifiedName			= pfx + "union";

		Annotation.qualifiedName		= pfx + "annotation";
		AppInfo.qualifiedName		= pfx + "appinfo";
		Documentation.qualifiedName	= pfx + "documentation";
		Unique.qualifiedName			= pfx + "unique";
		Key.qualifiedName				= pfx + "key";
		KeyRef.qualifiedName			= pfx + "keyref";
		FieldDecl.qualifiedName = pfx + "field";
		Selector.qualifiedName = pfx + "selector";
	}

	/**
	 * Loads with no compile and no validation.
	 */
	public SchemaDocument loadFile(File file){
		return loadFile(file,false,false);
	}

	public SchemaDocument loadFile(File file,boolean compile){
		return loadFile(file, compile, false);
	}

	/**
	 * Prefixes are set before setDocument and compile, so any wrapper built during those steps
	 * already matches the new names.
	 */
	protected SchemaDocument loadFile(File file,boolean compile,boolean validate){
		if(isOpened())
			throw new RuntimeException("Schema document is opened.");

		Document document = parse(file, validate);
		initPrefixNames(document);
		setDocument(document);
		// Only file loads record a source file; string and stream loads do not set one.
		setFile(file);
	if(compile)	compile();
	return createSchema();
	}

	public SchemaDocument loadString(String content){
		return loadString(content,false,false);
	}

	public SchemaDocument loadString(String content,boolean compile){
		return loadString(content,compile, false);
	}

	/**
	 * Same steps as a file load, except that no file is recorded.
	 */
	protected SchemaDocument loadString(String content,boolean compile,boolean validate){
		if(isOpened())
			throw new RuntimeException("Schema document is opened.");

		Document document = parse(content, validate);
		initPrefixNames(document);
		setDocument(document);

	if(compile)	compile();
	return createSchema();
	}

	public SchemaDocument loadURL(URL url) {
		return loadURL(url, false, false);
	}

	public SchemaDocument loadURL(URL url, boolean compile) {
		return loadURL(url,compile, false);
	}

	/**
	 * Any failure, including a parse error or the open-document check in loadStream, is logged and
	 * turns into a null result instead of an exception.
	 */
	protected SchemaDocument loadURL(URL url, boolean compile,boolean validate) {
		try {
			java.io.InputStream stream = url.openStream();
			return loadStream(stream, compile, validate);
		} catch (Exception exp) {
			app.util.Log.error(exp);
		}
		return null;
	}

	public SchemaDocument loadStream(InputStream stream){
		return loadStream(stream,false,false);
	}

	public SchemaDocument loadStream(InputStream stream,boolean compile){
		return loadStream(stream,compile, false);
	}

	protected SchemaDocument loadStream(InputStream stream,boolean compile,boolean validate){
		if(isOpened())
			throw new RuntimeException("Schema document is opened.");

		Document document = parse(stream, validate);
		initPrefixNames(document);
		setDocument(document);

	if(compile)	compile();
	return createSchema();
	}

	/**
	 * Skips initPrefixNames, so names stay as the last load or the class defaults left them.
	 */
	public SchemaDocument createEmptySchema(){
		if(isOpened())
			throw new RuntimeException("Schema document is opened.");
		DocumentBuilder builder = getDocumentBuilder();
		// With no builder the document is left unset, yet createSchema still wraps whatever
		// getXmlDocument returns.
		if(builder!=null)
			setDocument(builder.newDocument());
		return createSchema();
	}
}
