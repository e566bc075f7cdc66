/*
 * Wraps a DocumentBuilder made from the given factory and forwards parsing, document creation and
 * configuration calls to it unchanged. getMapper returns null, so this builder supplies no element
 * locations, and callers of getMapper must handle null.
 */
package app.xml.mapping;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DefaultMappingDocumentBuilder extends MappingDocumentBuilder {
	private final DocumentBuilder builder;
	
	public DefaultMappingDocumentBuilder(DocumentBuilderFactory factory) throws ParserConfigurationException{
		// Namespace awareness and validation are fixed by the factory here, which is why the two
		// query methods just report the wrapped builder's values.
		builder = factory.newDocumentBuilder();
	}
	
	public ElementLocationMapper getMapper(){
		return null;
	}
	
	public Document parse(InputSource in) throws IOException, SAXException{
		return builder.parse(in);
	}
	public boolean isNamespaceAware(){
		return builder.isNamespaceAware();
	}
	
	public boolean isValidating(){
		return builder.isValidating();
	}

	public void setEntityResolver(EntityResolver er){
		builder.setEntityResolver(er);
	}

	public void setErrorHandler(ErrorHandler eh){
		builder.setErrorHandler(eh);
	}

	public Document newDocument(){
		return builder.newDocument();
	}

	public DOMImplementation getDOMImplementation(){
		return builder.getDOMImplementation();
	}

}
