/*
 * Pairs positions with DOM elements by order. createLocation queues each position as it is made.
 * mapDocument then walks the document root first, children depth-first in document order, and
 * gives each element the next queued position. Calls must happen in that order, and the queue must
 * hold exactly one position per element.
 */
package app.xml.mapping;

import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IndexedLocationMapper implements ElementLocationMapper {
	private Vector pendingLocations = new Vector();
	private HashMap locationsByElement;
	
	public IndexedLocationMapper() {
	}

	public DiagramPosition createLocation(int x, int y){
		DiagramPosition location = new DiagramPosition(x, y);
		pendingLocations.add(location);
		return location;
	}
	
	private void mapElement(Element element){
		// Vector.firstElement throws NoSuchElementException if fewer positions were queued than
		// there are elements.
		Object location = pendingLocations.firstElement();
		locationsByElement.put(element, location);
		pendingLocations.remove(0);
	}
	
	public void mapDocument(Document doc){
		locationsByElement = new HashMap();
		Element root = doc.getDocumentElement();
		mapElement(root);
		mapChildren(root);
		// Leftover positions mean more were created than there are elements, and this is reported
		// as a RuntimeException after mapping.
		if (!pendingLocations.isEmpty()){
			throw new RuntimeException("Unexpected element location mapper error");
		}
		// The queue is dropped after mapping, so a later createLocation or a second mapDocument
		// throws NullPointerException.
		pendingLocations = null;
	}
	
	private void mapChildren(Element parent){
		NodeList children = parent.getChildNodes();
		int childCount = children.getLength();
		for (int index = 0; index < childCount; index++){
			Node child = children.item(index);
			// Text, comment and other non-element nodes are skipped and take no position.
			if (child instanceof Element){
				Element childElement = (Element)child;
				mapElement(childElement);
				mapChildren(childElement);
			}
		}
	}
	
	public DiagramPosition getLocation(Element element){
		return (DiagramPosition)locationsByElement.get(element);
	}
	
	public int getX(Element element){
		// An element with no mapped position yields -1.
		int result = -1;
		DiagramPosition location = getLocation(element);
		if (location != null){
			result = location.getX();
		}
		return result;
	}
	
	public int getY(Element element){
		int result = -1;
		DiagramPosition location = getLocation(element);
		if (location != null){
			result = location.getY();
		}
		return result;
	}

}
