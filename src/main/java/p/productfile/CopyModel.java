/*
 * Holds one from and to pair read from a copymodel element.
 */
package p.productfile;

public class CopyModel {

	private final String from;
	
	private final String to;
	
	public CopyModel(String from, String to) {
		this.from = from;
		this.to = to;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

}
