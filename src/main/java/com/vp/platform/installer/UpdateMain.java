package com.vp.platform.installer;

import java.lang.reflect.Method;

import app.files.ProgressReporter;
import app.update.PlatformUpdater;
import app.util.Log;

/**
 * main runs the updater from the command line; an instance runs it in-process with a cancel hook.
 */
public class UpdateMain {
	
	public static void main(String[] args) {
		PlatformUpdater.main(args);
	}
	
	private CancelControl _cancelControl;

	public UpdateMain(Object cancelControl){
		_cancelControl = new CancelControl(cancelControl);
	}
	
	/**
	 * Returns 1 for quiet, 2 for auto restart, and 3 otherwise, matching the UpdateExecuteNext
	 * result codes.
	 */
	public int execute(String[] args) {
		PlatformUpdater updater = new PlatformUpdater(args, true, _cancelControl);
		
		if (updater.isQuiet()) {
			return 1;
		} else if (updater.isAutoRestart()) {
			return 2;
		} else {
			return 3;
		}
	}
	
	/**
	 * Does nothing until an active progress action has been set.
	 */
	public void requestCancel() {
		_cancelControl.cancelRequested();
	}

	/**
	 * Relays cancel requests to the active progress action and asks the
	 * wrapped cancel control, through reflection, whether a cancel was requested.
	 */
	public static class CancelControl {

		private ProgressReporter _progressAction;
		private Object _cancelControl;
	
		public CancelControl(Object cancelControl){
			_cancelControl = cancelControl;
		}
	
		public void setActiveProgressAction(ProgressReporter activeProgressAction) {
			_progressAction = activeProgressAction;
		}
	
		/**
		 * This notifies the active progress action of a cancellation.
		 */
		public void cancelRequested() {
			ProgressReporter progressAction = _progressAction;
			if (progressAction!=null) {
				progressAction.cancel();
			}
		}
	
		/**
		 * Calls isRequestCancel() on the wrapped cancel control; false if that fails.
		 */
		public boolean isCancelRequested() {
			try {
				Method cancelRequest = _cancelControl.getClass().
												getMethod("isRequestCancel",
												new Class[] { });
				
				// isRequestCancel must take no arguments and return a boolean; a missing method or
				// null result is logged and yields false.
				boolean cancelRequestCheck = 
					(Boolean) cancelRequest.invoke (_cancelControl, 
													new Object[] { });		
			
				return cancelRequestCheck;
			} catch (Exception e) {
				Log.error(e);
			}		
			
			return false;
		}
	}
}
