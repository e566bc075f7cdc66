package app.collapse;

/*
 * Tracks whether a help panel animation is running.
 */
class AnimationState {

	/**
	 * Shared between the event thread and animation threads without synchronisation.
	 */
	private boolean started = false;
	
	AnimationState() {
	}
	
	public void setStarted(boolean started) {
		this.started = started;
	}
	
	public boolean isStarted() {
		return started;
	}	
}
