/*
 * Wraps a group element that either names a model group or refers to one through ref, and manages
 * its content model, which is a choice, sequence or all child. The plain getters fetch or create a
 * child of one kind. The OrNull and is methods only inspect the model chosen by getParticle.
 * setModel clears all three kinds when given null, and otherwise refuses to add a model when one
 * already exists.
 */
package xmlschema;

import app.xml.XmlElement;

public class Group extends Occurrence implements GroupDefinition{
	static final String TAG = "group";	
	public static String qualifiedName;
	
	static{
		qualifiedName = prefix + TAG;
	}
	
	

	protected static final String REF_ATTR="ref";
	protected static final String NAME_ATTR="name";

	Group(XmlElement element) {
		super(element);
	}

	public void setRef(String ref){
		getNode().setAttribute(REF_ATTR,ref);
	}

	public String getRef(){
		return getNode().getAttribute(REF_ATTR);
	}

	public void setName(String name){
		getNode().setAttribute(NAME_ATTR,name);
	}

	public String getName(){
		return getNode().getAttribute(NAME_ATTR);
	}

	/**
	 * The all-specific accessors below look only at all children and ignore any choice or
	 * sequence.
	 */
	public All getAll(boolean first){
		return (All)getChild(All.qualifiedName,first);
	}
	
	public void addAll(All all){
		addChild(all);
	}
	
	public void removeAll(All all){
		removeChild(all);
	}
	
	public int indexOfAll(All all){
		return indexOfChild(All.qualifiedName,all);
	}
	
	public All getAllAt(int index){
		return (All)getChildAt(All.qualifiedName,index);
	}
	
	public int getAllCount(){
		return getChildCount(All.qualifiedName);
	}
	
	public java.util.Iterator allIterator(){
		return getChildren(All.qualifiedName).iterator();
	}
	public Choice getChoice(){
		return ((Choice)getOrCreateChild(Choice.qualifiedName));
	}
	public Sequence getSequence(){
		return (Sequence)getOrCreateChild(Sequence.qualifiedName);
	}
	public All getAll(){
		return (All)getOrCreateChild(All.qualifiedName);
	}
	/**
	 * Shares one path with setModel, so null here also clears the model.
	 */
	public void setParticle(Term particle){
		setModel(particle);
	}

	// the model is the first choice, sequence or all child, in that order
	public Term getParticle(){
		SchemaComponent ret = getChildAt(Choice.qualifiedName,0);
		if(ret==null)
			ret = getChildAt(Sequence.qualifiedName,0);
		if(ret==null)
			ret = getChildAt(All.qualifiedName,0);
		// The instanceof test returns null both when no model exists and when the found child is
		// not a Term.
		return ret instanceof Term? (Term)ret:null;
	}

	public boolean hasParticle(){
		return getChildCount(Choice.qualifiedName)>0 || getChildCount(Sequence.qualifiedName)>0 || getChildCount(All.qualifiedName)>0;
	}

	public Sequence getSequenceOrNull(){
		Term particle = getParticle();
		return particle instanceof Sequence? (Sequence)particle:null;
	}
	public Choice getChoiceOrNull(){
		Term particle = getParticle();
		return particle instanceof Choice? (Choice)particle:null;
	}
	public All getAllOrNull(){
		Term particle = getParticle();
		return (particle instanceof All)?(All)particle:null;
	}
	/**
	 * All three tests use the single result of getParticle, so at most one is true, and none is
	 * true when there is no model.
	 */
	public boolean isSequence(){ return getParticle() instanceof Sequence;}
	public boolean isChoice(){ return getParticle() instanceof Choice;}
	public boolean isAll(){ return getParticle() instanceof All;}
	// null removes the model; a group holds at most one model
	public void setModel(AnnotatedComponent b){
		if (b == null) {
			removeChildren(Choice.qualifiedName);
			removeChildren(Sequence.qualifiedName);
			removeChildren(All.qualifiedName);
		} else {
			Term particle = getParticle();
			// Passing the model that getParticle already returns does nothing.
			if (particle == null || !particle.equals(b)) {
				// Any existing choice, sequence or all blocks the add, so replacing a model needs
				// setModel(null) first.
				if (hasParticle())
					throw new UnsupportedOperationException("Only allow one base model in Group");
				addChild(b);
			}
		}
	}
}
