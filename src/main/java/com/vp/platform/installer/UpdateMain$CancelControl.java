package com.vp.platform.installer;

import java.lang.reflect.Method;

import app.files.ProgressReporter;
import app.util.Log;

/**
 * Relays cancel requests to the active progress action and asks the
 * wrapped cancel control, through reflection, whether a cancel was requested.
 */
public class UpdateMain$CancelControl {

	private ProgressReporter _progressAction;
	private Object _cancelControl;
	
	public UpdateMain$CancelControl(Object cancelControl){
		_cancelControl = cancelControl;
	}
	
	public void setActiveProgressAction(ProgressReporter activeProgressActions) {
		_progressAction = activeProgressActions;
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
