package com.vp.platform.installer;

import app.update.PlatformUpdater;

public class UpdateMain {
	
	public static void main(String[] args) {
		PlatformUpdater.main(args);
	}
	
	private UpdateMain$CancelControl _cancelControl;

	public UpdateMain(Object cancelControl){
		_cancelControl = new UpdateMain$CancelControl(cancelControl);
	}
	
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
	
	public void requestCancel() {
		_cancelControl.cancelRequested();
	}
		
}
