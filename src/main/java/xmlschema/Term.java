/*
 * Base for model groups that hold element particles. Every ParticleContainer method forwards to a
 * ParticleSupport built over the same element. Occurrence bounds come from Occurrence, and
 * subclasses must implement resolve.
 */
package xmlschema;

import app.xml.XmlElement;

public abstract class Term extends Occurrence implements ParticleContainer {

	private ParticleContainer delegate;

	Term(XmlElement element) {
		super(element);
		// The delegate shares this element, so particle edits are also visible through the
		// inherited child helpers.
		delegate = new ParticleSupport(element);
	}

	public abstract void resolve();

	public ElementDecl getParticle(){
		return delegate.getParticle();
	}

	public ElementDecl getParticle(boolean first){
		return delegate.getParticle(first);
	}

	public void addParticle(ElementDecl element){
		delegate.addParticle(element);
	}

	public void removeParticle(ElementDecl element){
		delegate.removeParticle(element);
	}

	public int indexOfParticle(ElementDecl element){
		return delegate.indexOfParticle(element);
	}

	public int getParticleCount(){
		return delegate.getParticleCount();
	}

	/**
	 * Selects by position among the particles the delegate tracks.
	 */
	public ElementDecl getParticleAt(int index){
		return delegate.getParticleAt(index);
	}

	public ElementDecl getParticleByName(String name){
		return delegate.getParticleByName(name);
	}

	public java.util.Iterator particleIterator(){
		return delegate.particleIterator();
	}
}
