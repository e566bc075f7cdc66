/*
 * Drives a Swing wizard from a thread other than the event thread by polling. Each await, click
 * and answer method retries until TIMEOUT has passed, with a 100 ms pause between tries, and reads
 * the component tree on the event thread through onEdt. frame() picks the showing JFrame, and find
 * and collect walk its components. Buttons are pressed with invokeLater, so the polling thread is
 * not held while their actions run. Any timeout or missing component goes to fail, which logs and
 * then exits the JVM with status 1, so no method returns a failure value to its caller.
 */
package app.wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import app.util.Log;

/**
 * Drives a TaskRunner wizard the way a user does, for the wizard drivers that run in a JVM of
 * their own (the configuration wizards need the install directory as working directory). Every
 * failure ends the JVM with status 1.
 */
public class WizardRobot {

	/**
	 * Milliseconds each polling loop keeps trying. With 100 ms pauses this is at most about 900
	 * tries.
	 */
	private static final long TIMEOUT = 90000;

	private WizardRobot() {
	}

	/**
	 * The message is printed before System.exit(1), so the reason is in the log when the JVM
	 * stops. This method does not return normally.
	 */
	public static void fail(String message) {
		Log.getStream().println("FAILED: " + message);
		System.exit(1);
	}

	/**
	 * Called on the event thread itself it runs r inline, because invokeAndWait cannot be called
	 * from there. An exception from invokeAndWait, including one thrown by r, ends the run through
	 * fail.
	 */
	private static void onEdt(Runnable r) {
		if (EventQueue.isDispatchThread()) {
			r.run();
			return;
		}
		try {
			EventQueue.invokeAndWait(r);
		} catch (Exception e) {
			e.printStackTrace(Log.getStream());
			fail(e.toString());
		}
	}

	/**
	 * An interrupt during the pause counts as a failure.
	 */
	private static void pause() {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			fail(e.toString());
		}
	}

	/** The visible wizard frame (the TaskRunner's), whose title is the current page's. */
	public static JFrame frame() {
		// One-slot array so the anonymous Runnable can hand its result out.
		final JFrame[] found = new JFrame[1];
		onEdt(new Runnable() {
			public void run() {
				Frame[] frames = Frame.getFrames();
				for (int i = 0; i < frames.length; i++) {
					// If several JFrames are showing, the last one in getFrames order is kept. If
					// none is showing, the result is null.
					if (frames[i] instanceof JFrame && frames[i].isShowing()) {
						found[0] = (JFrame) frames[i];
					}
				}
			}
		});
		return found[0];
	}

	public static void awaitPage(String title) {
		for (long end = System.currentTimeMillis() + TIMEOUT; System.currentTimeMillis() < end; pause()) {
			JFrame frame = frame();
			if (frame != null && title.equals(frame.getTitle())) {
				// The empty task returns only after the events queued before it have run, so the
				// caller acts on a page whose pending events are done.
				onEdt(new Runnable() {
					public void run() {
					}
				});
				return;
			}
		}
		// On timeout the current title, or "no frame", goes into the message.
		JFrame frame = frame();
		fail("page \"" + title + "\" not shown; now " + (frame == null ? "no frame" : frame.getTitle()));
	}

	public static void awaitClosed() {
		for (long end = System.currentTimeMillis() + TIMEOUT; System.currentTimeMillis() < end; pause()) {
			// This also succeeds at once if no wizard frame was ever shown.
			if (frame() == null) {
				return;
			}
		}
		fail("the wizard did not close");
	}

	/**
	 * Walks depth-first, parent before children, so results come in tree order.
	 */
	private static void collect(Component c, Class type, List into) {
		if (type.isInstance(c)) {
			into.add(c);
		}
		if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++) {
				collect(children[i], type, into);
			}
		}
	}

	private static List find(Window window, Class type) {
		List found = new ArrayList();
		// A null window gives an empty list, so a polling caller just tries again while no frame
		// is showing.
		if (window != null) {
			collect(window, type, found);
		}
		return found;
	}

	/** Clicks the enabled button of the wizard with the text, once it is enabled. */
	public static void click(String text) {
		for (long end = System.currentTimeMillis() + TIMEOUT; System.currentTimeMillis() < end; pause()) {
			// The tree is re-read on each try, so buttons that appear or become enabled later are
			// found.
			List buttons = find(frame(), AbstractButton.class);
			for (int i = 0; i < buttons.size(); i++) {
				final AbstractButton b = (AbstractButton) buttons.get(i);
				// The first button in tree order with exactly this text that is both enabled and
				// showing is the one clicked.
				if (text.equals(b.getText()) && b.isEnabled() && b.isShowing()) {
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							b.doClick();
						}
					});
					return;
				}
			}
		}
		fail("no enabled button \"" + text + "\"");
	}

	/** Types into the field that follows the label with the text, or into the index-th text field. */
	public static void type(final String label, final int index, final String text) {
		onEdt(new Runnable() {
			public void run() {
				List fields = find(frame(), JTextComponent.class);
				JTextComponent field = null;
				if (label == null) {
					field = (JTextComponent) fields.get(index);
				} else {
					List labels = find(frame(), JLabel.class);
					for (int i = 0; field == null && i < labels.size(); i++) {
						JLabel l = (JLabel) labels.get(i);
						if (label.equals(l.getText()) && l.isShowing()) {
							Component[] siblings = l.getParent().getComponents();
							// The loop stops one short of the end because it reads j + 1, so a
							// label that is the last child has no field.
							for (int j = 0; j < siblings.length - 1; j++) {
								if (siblings[j] == l && siblings[j + 1] instanceof JTextComponent) {
									field = (JTextComponent) siblings[j + 1];
								}
							}
						}
					}
				}
				// fail exits, so setText is never reached with a null field.
				if (field == null) {
					fail("no field after \"" + label + "\"");
				}
				field.setText(text);
			}
		});
	}

	/** Waits for a message dialog, answers it with the button and returns its message. */
	public static String answerDialog(String button) {
		for (long end = System.currentTimeMillis() + TIMEOUT; System.currentTimeMillis() < end; pause()) {
			// Every window is scanned, not only the wizard frame, because the option pane sits in
			// a JDialog of its own.
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++) {
				if (windows[i] instanceof JDialog && windows[i].isShowing()) {
					List panes = find(windows[i], JOptionPane.class);
					if (!panes.isEmpty()) {
						// Only the first JOptionPane of a dialog is read. String.valueOf turns a
						// message that is not text into its string form.
						Object message = ((JOptionPane) panes.get(0)).getMessage();
						List buttons = find(windows[i], AbstractButton.class);
						for (int j = 0; j < buttons.size(); j++) {
							final AbstractButton b = (AbstractButton) buttons.get(j);
							// The text must match exactly, for example "Yes". A dialog without
							// such a button is skipped and polled again.
							if (button.equals(b.getText())) {
								EventQueue.invokeLater(new Runnable() {
									public void run() {
										b.doClick();
									}
								});
								// The message is read before the click is queued, so the returned
								// text is the one the dialog showed.
								return String.valueOf(message);
							}
						}
					}
				}
			}
		}
		fail("no dialog with \"" + button + "\"");
		// Never reached, because fail exits. The return only satisfies the compiler.
		return null;
	}
}
