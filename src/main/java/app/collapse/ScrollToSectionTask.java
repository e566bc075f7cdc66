package app.collapse;

/*
 * A runnable that causes the list to scroll to the given section
 */
class ScrollToSectionTask implements Runnable {
	/**
	 * Deferred scroll, so it runs after the pending layout has given the section its bounds.
	 */
	private final Section section;
	private final SectionList list;
	
	ScrollToSectionTask(SectionList list, Section section) {
		this.list = list;
		this.section = section;
	}

	public void run() {
		list.scrollToSection(section);
	}

}
