/*
 * Holds one scanned plist element: its text, the line containing its closing tag, and that tag's
 * index in the line. The fields are read through static accessors.
 */
package app.jaltator;

class PlistEntry {
	private final String content;
	
	private final String line;
	
	private final int end;
	
	public PlistEntry(String content, String line, int end) {
		this.content = content;
		this.line = line;
		this.end = end;
	}

	static String getContent(PlistEntry plistEntry) {
		return plistEntry.content;
	}

	static int getEnd(PlistEntry plistEntry) {
		return plistEntry.end;
	}

	static String getLine(PlistEntry plistEntry) {
		return plistEntry.line;
	}
}
