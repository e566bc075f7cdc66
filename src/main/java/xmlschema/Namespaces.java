package xmlschema;

import java.util.ArrayList;
import java.util.Iterator;

import app.xml.XmlElement;

/**
 * The namespace declarations of an element: attribute names such as "xmlns" or "xmlns:xsd" and
 * the URIs they bind.
 */
public class Namespaces {
	private final XmlElement element;

	Namespaces(XmlElement element) {
		this.element = element;
	}

	public Iterator nameIterator(){
		ArrayList names = new ArrayList();
		Iterator it = element.attributeNames();
		while(it.hasNext()){
			String name = (String)it.next();
			// The default declaration matches exactly and prefixed ones need the colon, so a name
			// like xmlnsfoo is left out.
			if(name.equals("xmlns") || name.startsWith("xmlns:"))
				names.add(name);
		}
		return names.iterator();
	}

	/**
	 * Null when the name is not declared.
	 */
	public String getUri(String name){
		return element.getAttribute(name);
	}
}
