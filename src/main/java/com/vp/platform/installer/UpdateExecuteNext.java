/*
 * Runs a platform update for an installation directory in one of two ways. With executeOutside
 * true, the update file is copied into lib if absent, and a processor chain from
 * UpdateProcessorFactory runs it as a child process. That path reports 2 when any processor saw an
 * update and 3 otherwise. With executeOutside false, a PlatformUpdater is built in this process
 * from the same kind of command list, and its quiet and auto-restart flags map to 1, 2 or 3. Both
 * paths treat a missing resources/vpproductinstallation.xml as a first installation, which
 * switches the command list between forced initialization and a local server.
 */
package com.vp.platform.installer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;

import app.update.PlatformUpdater;
import app.util.Log;
import app.xml.XmlDocument;
import app.xml.XmlElement;

public class UpdateExecuteNext {
	
	/**
	 * Reads version and build from productinfo in the installation descriptor, throwing if the
	 * file cannot be opened and returning null when productinfo is absent.
	 */
	public static UpdateExecuteNext$UpdateVersion getUpdateVersion(File installDir) throws IOException {
		File resourceDir = new File(installDir, "resources");
		File vpVersionFile = new File(resourceDir, "vpproductinstallation.xml");
		InputStream in = new FileInputStream(vpVersionFile);
		try {
			return getVersion(in);
		} finally {
			in.close();
		}
	}
	
	private static UpdateExecuteNext$UpdateVersion getVersion(InputStream in) {
		XmlDocument xmlDoc = new XmlDocument();
		xmlDoc = xmlDoc.parse(in);
		XmlElement rootNode = xmlDoc.getRootElement();
		XmlElement productInfo = rootNode.getNamedElement("productinfo", 0);
		if (productInfo != null) {
			String build = productInfo.getAttribute("build", (String)null);
			String version = productInfo.getAttribute("version", (String)null);
			// When the version attribute still holds the literal placeholder text, version 1.1 is
			// reported instead.
			if ("${bpvadeploy-version}".equals(version)) {
				version = "1.1";
			}
			return new UpdateExecuteNext$UpdateVersion(version, build);
		}
		return null;
	}

	/**
	 * Defaults to the child-process path.
	 */
	public static UpdateExecuteNext$UpdateExecuteNextResult execute(boolean bpvaProduct, String forceInitialization, File installDir, File updateFile) {
		return execute(bpvaProduct, forceInitialization, installDir, updateFile, true);
	}
	
	public static UpdateExecuteNext$UpdateExecuteNextResult execute(boolean bpvaProduct, 
												  String forceInitialization, 
												  File installDir, 
												  File updateFile, 
												  boolean executeOutside) {
		if (executeOutside) {
			return executeInternal(bpvaProduct, forceInitialization, installDir, updateFile);
		}
		
		try {
			File resourceDir = new File(installDir, "resources");
			boolean isFirstInstallation = !new File(resourceDir, "vpproductinstallation.xml").exists();
			String updateFilePath = updateFile.getCanonicalPath();
			// At this point executeOutside is false, so args is just -process, which readyCommands
			// already emits, and the merge skips it, leaving the command list unchanged.
			Collection collectArgs = new ArrayList();
			if (!executeOutside) {
				collectArgs.add("-process");
			}
			String[] args = new String[collectArgs.size()];
			collectArgs.toArray(args);
			String[] updateParams = readyCommands(bpvaProduct, forceInitialization, installDir.getAbsolutePath(), isFirstInstallation, updateFilePath, args);
			PlatformUpdater platformUpdater = new PlatformUpdater(updateParams, true, null);
			// Quiet takes precedence over auto-restart, giving 1 for quiet, 2 for auto-restart and
			// 3 otherwise, and any exception also gives 3.
			if (platformUpdater.isQuiet()) {
				return new UpdateExecuteNext$UpdateExecuteNextResult(1);
			} else if (platformUpdater.isAutoRestart()) {
				return new UpdateExecuteNext$UpdateExecuteNextResult(2);
			} else {
				return new UpdateExecuteNext$UpdateExecuteNextResult(3);
			}
		} catch (Exception e) {
			Log.error(e);
			return new UpdateExecuteNext$UpdateExecuteNextResult(3);
		}
	}
	
	private static UpdateExecuteNext$UpdateExecuteNextResult executeInternal(boolean bpvaProduct, 
			  									  	  	   String forceInitialization, 
			  									       File installDir, 
			  									       File updateFile) {
		// The copy goes into lib under the update file's own name, and an existing file of that
		// name is reused without comparing contents.
		File libInstallLocation = new File(installDir, "lib" + File.separator + updateFile.getName());
		if (!libInstallLocation.exists()) {
			File parent = libInstallLocation.getParentFile();
			parent.mkdirs();
			try {
				InputStream in = new FileInputStream(updateFile);
				try {
					OutputStream out = new FileOutputStream(libInstallLocation);
					try {
						// Copies in 10240-byte chunks until read returns -1.
						byte[] buffer = new byte[10240];
						int amt = in.read(buffer);
						while (amt > -1) {
							out.write(buffer, 0, amt);
							amt = in.read(buffer);
						}
					} finally {
						out.close();
					}
				} finally {
					in.close();
				}
			} catch (Exception e) {
				Log.error(e);
				// A failed copy removes the partial target, since the exists check above would
				// otherwise reuse it on the next run.
				libInstallLocation.delete();
				return new UpdateExecuteNext$UpdateExecuteNextResult(3);
			}
		}
		
		File resourceDir = new File(installDir, "resources");
		boolean isFirstInstallation = !new File(resourceDir, "vpproductinstallation.xml").exists();
		
		// The factory receives the original update file, not the lib copy.
		ExecuteNextUpdateProcessor controller = new UpdateProcessorFactory(bpvaProduct,
																	  forceInitialization, 
																	  installDir, 
																	  updateFile,
																	  isFirstInstallation).create();
		// Blocks until a shutdown line or the execute thread wakes this controller.
		controller.runAndWait();
		
		boolean hasUpdate = controller.hasUpdate();
		if (hasUpdate) {
			return new UpdateExecuteNext$UpdateExecuteNextResult(2);
		} else {
			return new UpdateExecuteNext$UpdateExecuteNextResult(3);
		}
	}
	
	/**
	 * Builds the updater arguments in this order: bpva product switches, -process, -platformUpdate
	 * with the path, then -forceInitialization with its value on a first installation or
	 * -localserver otherwise, -directory, -customizedExecuteNext, and -debug when logging is in
	 * debug mode. For example, a non-bpva update of an existing install yields -process,
	 * -platformUpdate=path, -localserver, -directory=dir and -customizedExecuteNext. Extra
	 * arguments are appended in order, skipping any already present.
	 */
	private static String[] readyCommands(boolean bpvaProduct, 
					      		  String forceInitialization,
					      		  String directory,
					      		  boolean isFirstInstallation,
					      		  String updateFilePath,
					      		  String[] extraArgs) {
		Collection cmds = new ArrayList();
		if (bpvaProduct) {
			cmds.add("-productName=bpva");
			cmds.add("-serversPath=http://www.product.example/download/productupdate/bpva.jsp");
			cmds.add("-patchServerPath=http://www.product.example/download/productpatch/bpva.jsp");
		}
		cmds.add("-process");
		cmds.add("-platformUpdate=" + updateFilePath);
		if (isFirstInstallation) {
			// A null forceInitialization becomes the text null in this argument through string
			// concatenation.
			cmds.add("-forceInitialization=" + forceInitialization);
		} else {
			cmds.add("-localserver");
		}
		cmds.add("-directory=" + directory);
		cmds.add("-customizedExecuteNext");
		if (Log.isDebug()) {
			cmds.add("-debug");
		}
		
		String[] updateParams = new String[cmds.size()];
		cmds.toArray(updateParams);
		
		// Without extras the base list is returned as is.
		if (extraArgs == null || extraArgs.length <= 0) {
			return updateParams;
		}
		
		Collection mergeParams = new ArrayList();
		int ctParams = updateParams.length;
		for (int i = 0;i<ctParams;i++) {
			mergeParams.add(updateParams[i]);
		}
		
		int ctExtra = extraArgs.length;
		for (int i = 0;i<ctExtra;i++) {
			// The contains check also sees extras added earlier in this loop, so repeated extras
			// keep only their first occurrence.
			if (!mergeParams.contains(extraArgs[i])) {
				mergeParams.add(extraArgs[i]);
			}
		}
		
		updateParams = new String[mergeParams.size()];
		mergeParams.toArray(updateParams);
		
		return updateParams;
	}
	
	// gives the update processors access to readyCommands
	static String[] accessReadyCommands(boolean bpvaProduct, 
					      		  String forceInitialization,
					      		  String directory,
					      		  boolean isFirstInstallation,
					      		  String updateFilePath,
					      		  String[] extraArgs) {
		return readyCommands(bpvaProduct, forceInitialization, directory, isFirstInstallation, updateFilePath, extraArgs);
	}
	
}
