/* Stand-in for the host class v.RF (floating licence server control panel): a plain window listing its arguments. */
package v;

import standin.HostWindow;

public class RF {
	public static void main(String[] args) {
		HostWindow.show("v.RF", args);
	}
}
