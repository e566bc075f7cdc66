package xmlschema;

/**
 * A named model group or a reference to one, holding at most one choice, sequence or all.
 */
public interface GroupDefinition {
	public void setRef(String ref);
	public String getRef();
	public void setName(String name);
	public String getName();

	public Term getParticle();
	public void setParticle(Term particle);
	public boolean hasParticle();
	public void setModel(AnnotatedComponent b);

	public Choice getChoice();
	public Sequence getSequence();
	public All getAll();
	/**
	 * Variants of the three getters above that give null when that model is absent.
	 */
	public Choice getChoiceOrNull();
	public Sequence getSequenceOrNull();
	public All getAllOrNull();
	public boolean isChoice();
	public boolean isSequence();
	public boolean isAll();
}
