package com.vp.platform.installer;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import app.util.Log;

/**
 * Runs a program's main with its option dialogs answered: each JOptionPane shown is printed on
 * the original standard output as "DIALOG <title>: <message>" and answered with the given
 * answer (yes or no; a message dialog just closes). The debug log is on, so what the program
 * logs at debug level is seen too. Arguments: answer, main class, the program's arguments.
 */
public class DialogAnswerer implements Runnable {

	/**
	 * A boxed YES_OPTION or NO_OPTION, because showConfirmDialog reports an Integer value as the
	 * chosen option.
	 */
	private final Integer answer;
	private final List answered = new ArrayList();
	private final List seen = new ArrayList();

	private DialogAnswerer(Integer answer) {
		this.answer = answer;
	}

	public static void main(String[] args) throws Exception {
		Log.setDebug(true);
		// Any first argument other than "no" answers yes.
		Thread watcher = new Thread(new DialogAnswerer(Integer.valueOf(
				"no".equals(args[0]) ? JOptionPane.NO_OPTION : JOptionPane.YES_OPTION)));
		// A daemon, so this endless loop never keeps the JVM alive by itself.
		watcher.setDaemon(true);
		watcher.start();
		// The first two arguments are the answer and the main class; the rest go to that main.
		String[] rest = new String[args.length - 2];
		System.arraycopy(args, 2, rest, 0, rest.length);
		Class.forName(args[1]).getMethod("main", new Class[] {String[].class}).invoke(null, new Object[] {rest});
		// Exits explicitly, because the program's AWT threads can keep the JVM running after main
		// returns.
		System.exit(0);
	}

	public void run() {
		Runnable answerShowing = new Runnable() {
			public void run() {
				answerShowing();
			}
		};
		while (true) {
			try {
				// Scans on the event thread every 50 ms; any exception, an interrupt included,
				// ends the watcher.
				EventQueue.invokeAndWait(answerShowing);
				Thread.sleep(50);
			} catch (Exception e) {
				return;
			}
		}
	}

	private void answerShowing() {
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++) {
			if (windows[i] instanceof JDialog && windows[i].isShowing()) {
				JOptionPane pane = findPane(((JDialog) windows[i]).getContentPane());
				// answered on its second sighting: the dialog's own componentShown handler resets the
				// value when it runs, so a value set before that is lost
				if (pane != null && !seen.contains(pane)) {
					seen.add(pane);
				} else if (pane != null && !answered.contains(pane)) {
					answered.add(pane);
					// Newlines are flattened so that each dialog is one line of output.
					Log.getStream().println("DIALOG " + ((JDialog) windows[i]).getTitle() + ": "
							+ String.valueOf(pane.getMessage()).replace('\n', ' '));
					Log.getStream().flush();
					pane.setValue(answer);
				}
			}
		}
	}

	private static JOptionPane findPane(Container container) {
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof JOptionPane) {
				return (JOptionPane) children[i];
			}
			if (children[i] instanceof Container) {
				JOptionPane pane = findPane((Container) children[i]);
				if (pane != null) {
					return pane;
				}
			}
		}
		return null;
	}
}
