/*
 * Mapper that records nothing: createLocation returns null, mapDocument does nothing, and every
 * lookup reports -1, with getLocation returning a new (-1, -1) position on each call.
 */
package app.xml.mapping;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class StubLocationMapper implements ElementLocationMapper{

	public DiagramPosition createLocation(int x, int y){
		return null;
	}
	
	public void mapDocument(Document doc){
		// Nothing to do
	}
	
	public DiagramPosition getLocation(Element element){
		return new DiagramPosition(-1, -1);
	}
	
	public int getX(Element element){
		return -1;
	}
	
	public int getY(Element element){
		return -1;
	}
}
