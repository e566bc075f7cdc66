package app.launcher3;

import javax.swing.JFrame;

/**
 * Task to close down the launcher dialog and exit.
 */
final class HideAndExit implements Runnable {
	private final JFrame frame;
	
	HideAndExit(JFrame frame) {
		this.frame = frame;
	}

	public void run()
	{
		// Hides the frame before the JVM exits, so the window disappears first.
		frame.setVisible(false);
		System.exit(0);
	}
}
