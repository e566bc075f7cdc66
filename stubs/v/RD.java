/* Stand-in for the host class v.RD (licence viewer): a plain window listing its arguments. */
package v;

import standin.HostWindow;

public class RD {
	public static void main(String[] args) {
		HostWindow.show("v.RD", args);
	}
}
