package app.collapse;

/*
 * A button that only accepts the pointer while its section is enabled.
 */
class SectionHitButton extends BevelButton {
	/**
	 * A disabled section makes the button ignore the pointer entirely, because contains is false.
	 */
	private final Section section;
	private final UpdateWizard controller;
	
	SectionHitButton(UpdateWizard controller, Section section) {
		super();
		
		this.controller = controller;
		this.section = section;
	}
	
	public boolean contains(int x, int y) {
		if (section.isEnabled()) {
			return super.contains(x,y);
		}
		return false;
	}
}
