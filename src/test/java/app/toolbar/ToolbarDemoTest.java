/*
 * Clicks the New, Open, Copy and Paste toolbar buttons of a ToolbarDemo and checks, through the
 * Log output captured in a buffer, that each one logged its own line in click order.
 */
package app.toolbar;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.AbstractButton;

import org.junit.Test;

import app.util.Log;

public class ToolbarDemoTest {

	/**
	 * Depth-first search that tests each child before descending into it, returns the first button
	 * whose text matches exactly, and returns null if none does.
	 */
	private static AbstractButton find(Container c, String text) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof AbstractButton && text.equals(((AbstractButton) children[i]).getText())) {
				return (AbstractButton) children[i];
			}
			if (children[i] instanceof Container) {
				AbstractButton b = find((Container) children[i], text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	@Test
	public void eachToolbarButtonReachesItsAction() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The PrintStream flushes automatically; the finally block resets the output to null even
		// if a click throws.
		Log.setOutput(new PrintStream(out, true));
		try {
			ToolbarDemo demo = new ToolbarDemo();
			String[] buttons = { "New", "Open", "Copy", "Paste" };
			for (int i = 0; i < buttons.length; i++) {
				find(demo, buttons[i]).doClick();
			}
		} finally {
			Log.setOutput(null);
		}
		// The expected text uses the platform line separator so that it compares equal to the
		// captured output on any system.
		String nl = System.getProperty("line.separator");
		assertEquals("New File" + nl + "Open File" + nl + "Copy" + nl + "Paste" + nl, out.toString());
	}
}
