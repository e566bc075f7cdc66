package app.collapse;

/*
 * Scrolls the list to a section once its content has been sized.
 */
class ExpandTask implements Runnable {
	/**
	 * Reads the list and the section straight from the resize listener that scheduled this task.
	 */
	private final ResizeOnceListener listener;
	
	ExpandTask(ResizeOnceListener listener) {
		this.listener = listener;
	}

	public void run() {
		listener.list.scrollToSection(listener.section);
	}
}
