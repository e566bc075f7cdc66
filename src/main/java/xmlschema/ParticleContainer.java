/*
 * Declares access to element-declaration children: first or last, by position, by name or by
 * iterator. ParticleSupport implements it and Schema forwards to that.
 */
package xmlschema;

/**
 * Holder of element children.
 */
public interface ParticleContainer {
	public ElementDecl getParticle();
	public ElementDecl getParticle(boolean first);
	public void addParticle(ElementDecl element);
	public void removeParticle(ElementDecl element);
	public int indexOfParticle(ElementDecl element);
	public int getParticleCount();
	public ElementDecl getParticleAt(int index);
	public ElementDecl getParticleByName(String name);
	public java.util.Iterator particleIterator();
}
