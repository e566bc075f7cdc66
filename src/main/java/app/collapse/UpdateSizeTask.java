package app.collapse;

/*
 * Updates the size of the list's bottom spacer on the event thread.
 */
class UpdateSizeTask implements Runnable {
	/**
	 * The list whose spacer this task resizes each time it runs.
	 */
	private final SectionList list;

	UpdateSizeTask(SectionList list) {
		this.list = list;
	}

	public void run() {
		list.updateSize();
	}
}
