/*
 * Opens the update wizard through PlatformUpdater, with user.home pointed at the fixture's home
 * and with the fixture's install directory, servers URL, log file and platform jar as arguments.
 * Every lookup searches the showing components of all windows, or of the wizard frame in type, and
 * matches them by type and exact text. Actions run on the event thread through onEdt, and waits
 * poll through waitFor, which fails after 60 seconds. close must be called to dispose the windows,
 * restore user.home and clear the log sink.
 */
package app.update.ui2;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import app.collapse.UpdateWizard;
import app.update.PlatformUpdater;
import com.vp.platform.installer.UpdateFixture;

/**
 * Opens the update wizard the way UpdateMain -process does, on the sample product of an
 * UpdateFixture, and drives its components: clicks on the event thread, bounded waits.
 */
class WizardDriver {

	final UpdateFixture f;
	/**
	 * Keeps the previous user.home for close to restore.
	 */
	private final String home;

	WizardDriver(UpdateFixture f) throws Exception {
		this.f = f;
		home = System.getProperty("user.home");
		// The property is set before PlatformUpdater is built, so anything it reads from user.home
		// comes from the fixture's home.
		System.setProperty("user.home", f.home.getPath());
		new PlatformUpdater(new String[] { "-process", "-directory=" + f.install, "-serversPath=" + f.server.getServersUrl(),
				"-updateLogDestination=" + new File(f.root, "vpupdate.log"),
				"-platformUpdate=" + new File(f.install, "lib/platforminstaller.jar") }, false, null);
	}

	void close() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				Window[] ws = Window.getWindows();
				for (int i = 0; i < ws.length; i++) {
					ws[i].dispose();
				}
			}
		});
		System.setProperty("user.home", home);
		app.util.Log.setSink(null);
	}

	static void onEdt(Runnable r) throws Exception {
		// invokeAndWait throws if it is called on the event thread itself, so these helpers must
		// be called from the test thread.
		EventQueue.invokeAndWait(r);
	}

	/** The showing button with the text given, searched in every window; waits for it to be enabled. */
	AbstractButton button(final String text) throws Exception {
		// The one-element array lets the anonymous Check keep its result between polls.
		final AbstractButton[] found = new AbstractButton[1];
		waitFor("button " + text, new Check() {
			public boolean done() {
				Window[] ws = Window.getWindows();
				// Once a button has been found, later polls skip the search and only wait for it
				// to become enabled.
				for (int i = 0; found[0] == null && i < ws.length; i++) {
					found[0] = (AbstractButton) find(ws[i], AbstractButton.class, text);
				}
				return found[0] != null && found[0].isEnabled();
			}
		});
		return found[0];
	}

	void click(final String text) throws Exception {
		final AbstractButton b = button(text);
		onEdt(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/**
	 * Clicks a file row's choice once the change check waits for it (a choice made before the
	 * check waits would not wake it).
	 */
	void choose(String text) throws Exception {
		// Waits first for the button to show and be enabled.
		button(text);
		waitFor("the check to wait for a choice", new Check() {
			public boolean done() {
				// Scans the stack of every live thread; the check is done when a thread in WAITING
				// state has a frame named addFileRow.
				Map traces = Thread.getAllStackTraces();
				for (Iterator i = traces.keySet().iterator(); i.hasNext();) {
					Thread t = (Thread) i.next();
					StackTraceElement[] st = (StackTraceElement[]) traces.get(t);
					// The state test is in the loop condition, so the stacks of threads that are
					// not waiting are never examined.
					for (int j = 0; t.getState() == Thread.State.WAITING && j < st.length; j++) {
						if (st[j].getMethodName().equals("addFileRow")) {
							return true;
						}
					}
				}
				return false;
			}
		});
		click(text);
	}

	/**
	 * True when any window holds a showing button, label or text component whose text is exactly
	 * the given string.
	 */
	boolean showing(final String text) throws Exception {
		final boolean[] r = new boolean[1];
		onEdt(new Runnable() {
			public void run() {
				Window[] ws = Window.getWindows();
				for (int i = 0; !r[0] && i < ws.length; i++) {
					r[0] = find(ws[i], Component.class, text) != null;
				}
			}
		});
		return r[0];
	}

	void waitShowing(final String text) throws Exception {
		waitFor(text, new Check() {
			public boolean done() throws Exception {
				return showing(text);
			}
		});
	}

	/** Waits for an option dialog, closes it and answers its message. */
	String answerDialog() throws Exception {
		// Only showing JDialogs are searched; the message is read with String.valueOf, so a null
		// message is returned as "null".
		final String[] message = new String[1];
		waitFor("a dialog", new Check() {
			public boolean done() throws Exception {
				onEdt(new Runnable() {
					public void run() {
						Window[] ws = Window.getWindows();
						for (int i = 0; message[0] == null && i < ws.length; i++) {
							if (ws[i] instanceof JDialog && ws[i].isShowing()) {
								JOptionPane pane = (JOptionPane) find(ws[i], JOptionPane.class, null);
								if (pane != null) {
									message[0] = String.valueOf(pane.getMessage());
									// Setting the value fires the option pane's value change,
									// which closes a dialog built by JOptionPane.
									pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
								}
							}
						}
					}
				});
				return message[0] != null;
			}
		});
		return message[0];
	}

	/** Clicks the start of the text area that holds the text, as the mouse does on a link. */
	void clickText(final String text) throws Exception {
		waitShowing(text);
		onEdt(new Runnable() {
			public void run() {
				Window[] ws = Window.getWindows();
				JTextComponent c = null;
				for (int i = 0; c == null && i < ws.length; i++) {
					c = (JTextComponent) find(ws[i], JTextComponent.class, text);
				}
				try {
					// Position 1 is the spot just after the first character. The event pair is a
					// move and then a button-1 release at its left edge and vertical middle, with
					// no press or click event.
					Rectangle r = c.modelToView(1);
					long now = System.currentTimeMillis();
					int y = r.y + r.height / 2;
					c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_MOVED, now, 0, r.x, y, 0, false));
					c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now, 0, r.x, y, 1, false, MouseEvent.BUTTON1));
				} catch (Exception ex) {
					throw new IllegalStateException(ex);
				}
			}
		});
	}

	void type(final String label, final String text) throws Exception {
		// the text field that follows the label
		onEdt(new Runnable() {
			public void run() {
				// Only the wizard frame is searched. The field must be the label's next sibling in
				// the same parent, and a label that is the last child sets nothing.
				Container c = UpdateWizard.getInstance().getFrame();
				JLabel l = (JLabel) find(c, JLabel.class, label);
				Component[] cs = l.getParent().getComponents();
				for (int i = 0; i < cs.length - 1; i++) {
					if (cs[i] == l) {
						((JTextComponent) cs[i + 1]).setText(text);
					}
				}
			}
		});
	}

	/**
	 * Tests the component itself before its children, depth-first, and returns the first match; a
	 * null text matches any component of the type.
	 */
	static Component find(Component c, Class type, String text) {
		if (c.isShowing() && type.isInstance(c) && (text == null || text.equals(textOf(c)))) {
			return c;
		}
		if (c instanceof Container) {
			Component[] cs = ((Container) c).getComponents();
			for (int i = 0; i < cs.length; i++) {
				Component r = find(cs[i], type, text);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	/**
	 * Components of other types have no text here, so they can only match a null text.
	 */
	private static String textOf(Component c) {
		if (c instanceof AbstractButton) {
			return ((AbstractButton) c).getText();
		}
		if (c instanceof JLabel) {
			return ((JLabel) c).getText();
		}
		if (c instanceof JTextComponent) {
			return ((JTextComponent) c).getText();
		}
		return null;
	}

	interface Check {
		boolean done() throws Exception;
	}

	/**
	 * Runs the check at least once and then every 100 ms for up to 60 seconds; exceptions from the
	 * check propagate, and a timeout becomes an AssertionError naming what was awaited.
	 */
	static void waitFor(String what, Check check) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!check.done()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(100);
		}
	}
}
