/* Stand-in for the host class v.RM (teamwork server administration): a plain window listing its arguments. */
package v;

import standin.HostWindow;

public class RM {
	public static void main(String[] args) {
		HostWindow.show("v.RM", args);
	}
}
