/* Stand-in for the host class v.RL (teamwork server control panel): a plain window listing its arguments. */
package v;

import standin.HostWindow;

public class RL {
	public static void main(String[] args) {
		HostWindow.show("v.RL", args);
	}
}
