/*
 * Drives one update child process and reads its output lines as a protocol prefixed with
 * [execute_next]. The lines can flag that an update exists, request a nested update file, give
 * arguments for that nested run, or request shutdown. runAndWait starts the process through the
 * subclass and blocks on this object's monitor until notified is set. Nested processors are linked
 * through parentProcessor, so a shutdown deep in the chain marks every ancestor finished and wakes
 * each ancestor's waiter. hasUpdate is true if this processor, or its pending next processor, saw
 * the update flag.
 */
package com.vp.platform.installer;

import java.io.File;
import java.io.PrintStream;

import app.process.ChildProcess;
import app.process.ProcessListener;
import app.util.Log;

abstract class UpdateExecuteNext$AbstractUpdateProcessor implements ProcessListener {
	
	private final boolean bpvaProduct;
	private final String forcedInitialization;
	private final String directory;
	private final boolean needsInitialization;
	
	private ChildProcess process;
	private boolean waiting = false;
	private boolean updateAvailable = false;
	/**
	 * This is created by an execute next line and collects argument lines until end args, when it
	 * runs and is cleared.
	 */
	private ExecuteNextUpdateProcessor nextProcessor = null;
	private UpdateExecuteNext$AbstractUpdateProcessor parentProcessor = null;
	private boolean finished = false;
	/**
	 * Once set it stays set, so a later runAndWait on the same instance does not block.
	 */
	private boolean notified = false;
	
	public UpdateExecuteNext$AbstractUpdateProcessor(boolean bpvaProduct, String forcedInitialization, String directory, boolean needsInitialization) {
		super();
		this.bpvaProduct = bpvaProduct;
		this.forcedInitialization = forcedInitialization;
		this.directory = directory;
		this.needsInitialization = needsInitialization;
	}
	
	protected final boolean isInitializationNeeded() {
		return this.needsInitialization;
	}
	
	protected void setParentProcessor(UpdateExecuteNext$AbstractUpdateProcessor parentProcessor) {
		this.parentProcessor = parentProcessor;
	}
	
	protected boolean isBpvaProduct() {
		return this.bpvaProduct;
	}
	
	protected String getForcedInitialization() {
		return this.forcedInitialization;
	}
	
	protected String getDirectory() {
		return this.directory;
	}
	
	protected final boolean isWaiting() {
		return this.waiting;
	}
	
	public boolean hasUpdate() {
		if (this.updateAvailable) return true;
		if (this.nextProcessor != null) {
			return this.nextProcessor.hasUpdate();
		}
		return false;
	}
	
	public final void runAndWait() {
		this.process = startProcess();
		try {
			// wait until notified that the process is done
			synchronized (this) {
				this.waiting = true;
				// Looping on notified covers spurious wakeups and a notify that arrived before
				// waiting began.
				while (!this.notified) {
					wait();
				}
				this.waiting = false;
			}
		} catch (Exception e) {
			Log.error(e);
		}
		this.waiting = false;
	}
	
	protected abstract ChildProcess startProcess();
	
	public final void onOutput(String message) {
		Log.info("[update execute next] " + message);
	
		if (message == null) return;
		if (message.startsWith("[execute_next]")) {
			String msg = message.substring("[execute_next]".length());
			if (msg.equals("has update;")) {
				this.updateAvailable = true;
				
			} else if (msg.startsWith("execute next:")) {
				String file = msg.substring("execute next:".length());
				File updateFile = new File(file);
				this.nextProcessor = new ExecuteNextUpdateProcessor(isBpvaProduct(), getForcedInitialization(), getDirectory(), updateFile, this.needsInitialization);
				
			} else if (nextProcessor != null && !nextProcessor.isWaiting()) {
				if (msg.equals("end args;")) {
					nextProcessor.setParentProcessor(this);
					// This blocks the thread delivering this output until the nested run is
					// notified.
					nextProcessor.runAndWait();
					// The nested result can only raise the flag, never clear it.
					if (!this.updateAvailable) {
						this.updateAvailable = nextProcessor.hasUpdate();
					}
					nextProcessor = null;
				} else {
					nextProcessor.addArgument(msg);
				}
			} else if (msg.equals("shutdown;")) {
				if (process != null) {
					// Replies on the child's stdin with the bare prefix, then marks this processor
					// and all ancestors finished and wakes them.
					PrintStream update = new PrintStream(process.getProcess().getOutputStream());
					update.println("[execute_next]");
					update.flush();
				}
				setFinished(true);
				notifyWaiters();
			}
		}
	}
	
	public final void onError(String message) {
		Log.info("[update execute next] [error] " + message);
	}
	
	private void notifyWaiters() {
		try {
			synchronized (this) {
				this.notified = true;
				notifyAll();
			}
		} catch (Exception e) {
			Log.error(e);
		}
		
		if (parentProcessor != null) {
			parentProcessor.notifyWaiters();
		}
	}
	
	private void setFinished(boolean finished) {
		this.finished = finished;
		
		if (this.parentProcessor != null) {
			this.parentProcessor.setFinished(finished);
		}
	}
	
	public boolean isFinished() {
		return this.finished;
	}
	
	/**
	 * These static accessors let the execute thread read the pending next processor and trigger
	 * the private notifyWaiters.
	 */
	static ExecuteNextUpdateProcessor getNextProcessor(UpdateExecuteNext$AbstractUpdateProcessor processor) {
		return processor.nextProcessor;
	}
	
	static void wakeProcessor(UpdateExecuteNext$AbstractUpdateProcessor processor) {
		processor.notifyWaiters();
	}
	
}
