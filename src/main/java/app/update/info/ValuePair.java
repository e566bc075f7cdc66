/*
 * Holds two strings that read-only from outside; only subclasses can change them, through the
 * protected setters.
 */
package app.update.info;

public class ValuePair {

	private String first;
	private String second;
	
	public ValuePair(String first, String second) {
		// The constructor assigns through the overridable setters, so a subclass override runs
		// before its own fields are initialized.
		setBoth(first, second);
	}
	
	private void setBoth(String first, String second) {
		setFirst(first);
		setSecond(second);
	}
	
	protected void setFirst(String first) {
		this.first = first;
	}
	
	public String getFirst() {
		return this.first;
	}
	
	protected void setSecond(String second) {
		this.second = second;
	}
	
	public String getSecond() {
		return this.second;
	}
}
