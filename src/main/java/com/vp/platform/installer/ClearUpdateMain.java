/*
 * Waits ten seconds, then deletes the path given as the first argument depth first, so each
 * directory is emptied before its own delete.
 */
package com.vp.platform.installer;

import java.io.File;

import app.util.Log;

public class ClearUpdateMain {
	
	public static void main(String[] args) {
		try {
			Thread.sleep(10000);
			ClearUpdateMain.clear(new File(args[0]));
		} catch (Exception e) {
			Log.error(e);
		}
	}
	
	public static void clear(File file) {
		File[] files = file.listFiles();
		// A plain file makes listFiles return null, so the loop is skipped and only the delete
		// runs.
		int ctFile = (files == null ? 0 : files.length);
		for (int i = 0;i<ctFile;i++) {
			clear(files[i]);
		}
		
		file.delete();
	}

}
