package app.update2;

import java.awt.EventQueue;

import app.util.Log;

/**
 * Runs a page's check, then tells the page on the event thread.
 */
class CheckRunner implements Runnable {
	private final CheckPage page;
	private String error;

	CheckRunner(CheckPage page) {
		this.page = page;
	}

	public void run() {
		// The same runnable runs twice: first on the worker thread for the check, then on the
		// event thread to deliver its result.
		if (EventQueue.isDispatchThread()) {
			page.finished(error);
			return;
		}
		try {
			error = page.check();
		} catch (RuntimeException e) {
			Log.error(e);
			// A runtime failure becomes a message, so the page never waits forever.
			error = "The check failed: " + e;
		}
		EventQueue.invokeLater(this);
	}
}
