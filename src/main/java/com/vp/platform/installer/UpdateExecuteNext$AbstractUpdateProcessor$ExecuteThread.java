/*
 * Runs one update child process on its own thread. When the process ends or fails, it wakes the
 * processor's waiters, but only if no next processor is pending, so a pending one keeps the caller
 * blocked.
 */
package com.vp.platform.installer;

import app.process.ChildProcess;
import app.util.Log;

public class UpdateExecuteNext$AbstractUpdateProcessor$ExecuteThread extends Thread {

	private final UpdateExecuteNext$AbstractUpdateProcessor processor;
	private final ChildProcess execute;
	
	public UpdateExecuteNext$AbstractUpdateProcessor$ExecuteThread(UpdateExecuteNext$AbstractUpdateProcessor processor, 
																	 ChildProcess execute) {
		this.processor = processor;
		this.execute = execute;
	}
	
	public void run() {
		try {
			// Failures are only logged so the wakeup check below still runs.
			this.execute.execute(true);
		} catch (Throwable t) {
			Log.info(">>> Failed to execute update process: " + this.processor);
			Log.error(t);
		}
		if (UpdateExecuteNext$AbstractUpdateProcessor.getNextProcessor(processor) == null) {
			UpdateExecuteNext$AbstractUpdateProcessor.wakeProcessor(processor);
		}
	}
	
}
