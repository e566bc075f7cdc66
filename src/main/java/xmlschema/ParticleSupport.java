/*
 * Implements ParticleContainer over the element children of one node. Each method maps to one
 * SchemaComponent child helper, called with the element qualified name.
 */
package xmlschema;

import app.xml.XmlElement;

/**
 * Element children of an element, for the components that pass their particle handling to it.
 */
class ParticleSupport extends SchemaComponent implements ParticleContainer {

	ParticleSupport(XmlElement element) {
		super(element);
	}

	public ElementDecl getParticle(){
		// The no-argument form gives the first element child, or null when there is none.
		return getParticle(true);
	}

	public ElementDecl getParticle(boolean first){
		return (ElementDecl)getChild(ElementDecl.qualifiedName,first);
	}

	public void addParticle(ElementDecl element){
		addChild(element);
	}

	public void removeParticle(ElementDecl element){
		removeChild(element);
	}

	public int indexOfParticle(ElementDecl element){
		return indexOfChild(ElementDecl.qualifiedName,element);
	}

	public int getParticleCount(){
		return getChildCount(ElementDecl.qualifiedName);
	}

	public ElementDecl getParticleAt(int index){
		return (ElementDecl)getChildAt(ElementDecl.qualifiedName,index);
	}

	public ElementDecl getParticleByName(String name){
		// Matches on the name attribute, so an element given only by ref has no name to match and
		// is not found.
		return (ElementDecl)getChildByName(ElementDecl.qualifiedName,name);
	}

	public java.util.Iterator particleIterator(){
		return getChildren(ElementDecl.qualifiedName).iterator();
	}
}
