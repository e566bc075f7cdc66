package com.vp.platform.installer.screen;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import com.install4j.api.screens.InstallerScreen;

import app.util.Log;
import standin.Install4jRunner;

/**
 * Plays the user of an installer run by the install4j runner: on each screen it waits until Next
 * (or Finish) is shown and enabled, prints "SCREEN <class>: <title>" and presses it. At the end it
 * prints "RESULT <code>" (or "STUCK <class>" when a screen never lets it on within a minute).
 * Arguments: installer name (or "screen,screen,../action,.." with class names), install directory,
 * installer directory, then any number of
 * "Screen:n=text" that type text into the n-th text field of the screen of that simple class name
 * before Next is first pressed there, and "Screen:click=text" that click its button with the text. Run it under DialogAnswerer, which answers the dialogs. Output goes
 * to the original standard output (the installers send System.out to their log file).
 */
public class FlowDriver {

	/**
	 * Exit code of the run, -1 until the waiter thread sets it. It is an array so the anonymous
	 * thread can write it, and it doubles as the lock.
	 */
	private static final int[] result = { -1 };
	/**
	 * Simple screen names already filled, so typing and clicking happen only on a screen's first
	 * visit.
	 */
	private static final Set visited = new HashSet();

	public static void main(final String[] args) {
		try {
			play(args);
		} catch (Throwable e) {
			e.printStackTrace(Log.getStream());
			Log.getStream().println("RESULT failed");
			// Exit 3 and RESULT failed, so callers looking for RESULT 0 fail.
			System.exit(3);
		}
	}

	private static void play(final String[] args) throws Exception {
		final PrintStream out = Log.getStream();
		// A slash selects the explicit form: comma-separated screens before it, comma-separated
		// actions after it.
		final Install4jRunner runner = args[0].indexOf('/') < 0
				? Install4jRunner.forInstaller(args[0], new File(args[1]), new File(args[2]), false)
				: new Install4jRunner(args[0].substring(0, args[0].indexOf('/')).split(","),
						args[0].substring(args[0].indexOf('/') + 1).split(","), new File(args[1]), new File(args[2]), false);
		runner.start();
		Thread waiter = new Thread(new Runnable() {
			public void run() {
				try {
					int code = runner.waitFor();
					synchronized (result) {
						result[0] = code;
					}
				} catch (InterruptedException e) {
				}
			}
		});
		// Daemon, so a run that never ends does not keep this JVM alive.
		waiter.setDaemon(true);
		waiter.start();
		InstallerScreen pressed = null;
		// At most 40 screens; stops as soon as the run has an exit code.
		for (int step = 0; step < 40 && result() < 0; step++) {
			InstallerScreen screen = awaitNext(runner, pressed);
			if (screen == null) {
				break;
			}
			out.println("SCREEN " + screen.getClass().getName() + ": " + screen.getTitle());
			out.flush();
			pressed = screen;
			final InstallerScreen current = screen;
			// Filling and pressing run on the event thread, as Swing components require.
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					fill(runner.getFrame().getContentPane(), current.getClass().getName(), args);
					AbstractButton next = nextButton(runner.getFrame().getContentPane());
					if (next != null) {
						next.doClick();
					}
				}
			});
		}
		// Waits up to a minute for the run to end after the last press; prints RESULT -1 if it did
		// not.
		waiter.join(60000);
		out.println("RESULT " + result());
		out.flush();
	}

	/**
	 * On the first visit of a screen: types the texts given for it into its text fields and clicks
	 * the buttons given for it.
	 */
	private static void fill(Container pane, String screen, String[] args) {
		// The key is the simple class name plus a colon: a.b.ConfigurationScreen gives
		// ConfigurationScreen:.
		String prefix = screen.substring(screen.lastIndexOf('.') + 1) + ":";
		if (!visited.add(prefix)) {
			return;
		}
		{
			List all = new ArrayList();
			collect(pane, JTextField.class, all);
			// Each showing field is logged with its index, which is the n to use in Screen:n=text.
			for (int i = 0; i < all.size(); i++) {
				Log.getStream().println("FIELD " + prefix + i + "=" + ((JTextField) all.get(i)).getText());
			}
		}
		// Starts at 3, past the installer, install dir and installer dir. Arguments apply in the
		// order given.
		for (int i = 3; i < args.length; i++) {
			if (args[i].startsWith(prefix + "click=")) {
				List buttons = new ArrayList();
				collect(pane, AbstractButton.class, buttons);
				for (int j = 0; j < buttons.size(); j++) {
					// 6 is the length of click=. Every showing button whose text equals the rest
					// exactly is clicked.
					if (args[i].substring(prefix.length() + 6).equals(((AbstractButton) buttons.get(j)).getText())) {
						((AbstractButton) buttons.get(j)).doClick();
					}
				}
			} else if (args[i].startsWith(prefix)) {
				String rest = args[i].substring(prefix.length());
				// ConfigurationScreen:0=/x sets field 0 to /x. Only the first = splits, so the
				// text may contain more.
				int index = Integer.parseInt(rest.substring(0, rest.indexOf('=')));
				List fields = new ArrayList();
				// Collected again for each argument, since an earlier click may have changed which
				// fields show.
				collect(pane, JTextField.class, fields);
				((JTextField) fields.get(index)).setText(rest.substring(rest.indexOf('=') + 1));
			}
		}
	}

	/** The showing components of the type under container, in order. */
	static void collect(Container container, Class type, List found) {
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			// Only showing components are collected, so hidden parts of a screen do not shift the
			// indexes. The search still descends into every container.
			if (type.isInstance(children[i]) && children[i].isShowing()) {
				found.add(children[i]);
			}
			if (children[i] instanceof Container) {
				collect((Container) children[i], type, found);
			}
		}
	}

	private static int result() {
		synchronized (result) {
			return result[0];
		}
	}

	/**
	 * The current screen once its Next button has been usable for a few polls, or null when the
	 * run ended or nothing moved within a minute.
	 */
	private static InstallerScreen awaitNext(final Install4jRunner runner, InstallerScreen last) throws Exception {
		// state[0] is the current screen and state[1] whether Next is usable; both are filled on
		// the event thread.
		final Object[] state = new Object[2];
		InstallerScreen stable = null;
		int polls = 0;
		// 600 polls of 100 ms give the one minute before STUCK.
		for (int i = 0; i < 600 && result() < 0; i++) {
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					AbstractButton next = runner.getFrame() == null ? null : nextButton(runner.getFrame().getContentPane());
					state[0] = runner.getCurrentScreen();
					// While any dialog shows, Next counts as unusable, leaving the dialog to be
					// answered first.
					state[1] = Boolean.valueOf(next != null && next.isShowing() && next.isEnabled() && !dialogShowing());
				}
			});
			InstallerScreen screen = (InstallerScreen) state[0];
			// The same screen with a usable Next for three polls in a row, about 300 ms, counts as
			// stable; any change restarts the count.
			if (((Boolean) state[1]).booleanValue() && screen == stable) {
				if (++polls >= 3) {
					return screen;
				}
			} else {
				stable = screen;
				polls = 0;
			}
			Thread.sleep(100);
		}
		// STUCK only while the run is still going; a finished run just gives null.
		if (result() < 0) {
			Log.getStream().println("STUCK " + (stable == null ? "-" : stable.getClass().getName()));
		}
		return null;
	}

	private static boolean dialogShowing() {
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			if (windows[i] instanceof Dialog && windows[i].isShowing()) {
				return true;
			}
		}
		return false;
	}

	private static AbstractButton nextButton(Container container) {
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof AbstractButton) {
				String text = ((AbstractButton) children[i]).getText();
				// The first Next > or Finish in depth-first order, whether or not it is showing.
				if ("Next >".equals(text) || "Finish".equals(text)) {
					return (AbstractButton) children[i];
				}
			}
			if (children[i] instanceof Container) {
				AbstractButton found = nextButton((Container) children[i]);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
