package app.task;

import app.navigation.Navigator;
import app.navigation.Step;

/**
 * An update step without UI. run() calls performUpdate(), which calls getNavigator().next(this)
 * when the steps after it should run and getNavigator().back(this) when the update stops;
 * onComplete() is called when the sequence moves off the step.
 */
public abstract class AbstractUpdateTask implements Step {
	private Navigator navigator;

	public void setNavigator(Navigator navigator) {
		this.navigator = navigator;
	}

	public Navigator getNavigator() {
		return navigator;
	}

	public void run() {
		// run() itself never calls next or back; moving on is left to performUpdate.
		performUpdate();
	}

	public void cleanup() {
		// The Step hook for leaving the step; subclasses do their part in onComplete.
		onComplete();
	}

	public abstract void performUpdate();

	public abstract void onComplete();
}
