/*
 * Copies an update archive into a new temporary lib directory and starts a separate Java process
 * that runs UpdateMain from that copy. The child's arguments come from
 * UpdateExecuteNext.accessReadyCommands, fed with the processor's settings, the copy's path and
 * the extra arguments gathered by addArgument. Arguments must be added before startProcess, which
 * takes a snapshot of them. An ExecuteThread runs the child, and this processor is registered as
 * its listener.
 */
package com.vp.platform.installer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;

import app.process.ChildProcess;
import app.process.ProcessManager;
import app.util.Log;

class ExecuteNextUpdateProcessor extends UpdateExecuteNext$AbstractUpdateProcessor {
	
	private final File updateFile;
	/**
	 * Extra update arguments, kept in the order they were added and copied into an array on each
	 * startProcess call.
	 */
	private Collection arguments = new ArrayList();
	
	public ExecuteNextUpdateProcessor(boolean bpvaProduct, String forcedInitialization, String directory, File updateFile, boolean needsInitialization) {
		super(bpvaProduct, forcedInitialization, directory, needsInitialization);
		this.updateFile = updateFile;
	}
	
	public void addArgument(String arg) {
		this.arguments.add(arg);
	}
	
	private String[] getArguments() {
		String[] args = new String[this.arguments.size()];
		this.arguments.toArray(args);
		return args;
	}
	
	protected ChildProcess startProcess() {
		File updateFile = this.updateFile;
		String[] updateArgs = getArguments();
		try {
			// createTempFile only reserves a unique name, so the file is deleted and a directory
			// is created under that name.
			File tmpDir = File.createTempFile("platformupdate", "_dir");
				tmpDir.delete();
				tmpDir.mkdir();
				tmpDir.deleteOnExit();
			File libDir = new File(tmpDir, "lib");
			libDir.mkdir();
			libDir.deleteOnExit();
			
			File tempUpdateFile = new File(libDir, updateFile.getName());
			tempUpdateFile.deleteOnExit();

			InputStream in = new FileInputStream(updateFile);
			try {
				OutputStream out = new FileOutputStream(tempUpdateFile);
				try {
					byte[] buffer = new byte[10240];
					// Reads 10 KB at a time and stops when read returns -1 at end of stream.
					int amt = in.read(buffer);
					while (amt > 0) {
						out.write(buffer, 0, amt);
						amt = in.read(buffer);
					}
				} catch (Exception e) {
					Log.debug(e);
				}
				out.close();
			} catch (Exception e) {
				Log.debug(e);
			}
			in.close();
			
			String javaHome = System.getProperty("java.home");
			String tmpFilePath = tempUpdateFile.getCanonicalPath();
			String[] args = UpdateExecuteNext.accessReadyCommands(isBpvaProduct(), getForcedInitialization(), getDirectory(), isInitializationNeeded(), tmpFilePath, updateArgs);
			
			ChildProcess update = ProcessManager.getInstance().createProcess();
			update.setJavaHome(javaHome);
			// The temporary copy is the only classpath entry, so the child loads the updater from
			// the copy and not from the original file.
			String[] classpath = {tmpFilePath};
			update.setClassPath(classpath);
			update.setMainClass("com.vp.platform.installer.UpdateMain");
			update.setArguments(args);
			File curDir = new File(getDirectory() + File.separator + "bin");
			curDir.mkdirs();
			update.setWorkingDirectory(getDirectory() + File.separator + "bin");
			update.addListener(this);
			
			// The child is detached unless initialization is needed.
			update.setDetached(!isInitializationNeeded());
			
			UpdateExecuteNext$AbstractUpdateProcessor$ExecuteThread executeThread = new UpdateExecuteNext$AbstractUpdateProcessor$ExecuteThread(this, update);
			executeThread.start();
			return update;
		} catch (Exception e) {
			Log.error(e);
			// no ExecuteThread runs to wake runAndWait
			UpdateExecuteNext$AbstractUpdateProcessor.wakeProcessor(this);
		}
		// Reached only after the catch block has logged the error and woken the processor.
		return null;
	}
	
}
