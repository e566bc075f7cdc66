package app.collapse;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/*
 * Mouse adapter for buttons. Delegates to a BevelButton to do work.
 */
class ButtonMouseAdapter extends MouseAdapter {
	/**
	 * Forwards each mouse event to the matching BevelButton handler. Clicks and motion are not
	 * forwarded.
	 */
	private final BevelButton button;
	
	ButtonMouseAdapter(BevelButton button) {
		this.button = button;
	}
	
	public void mouseEntered(MouseEvent e) {
		button.onEntered(e);
	}

	public void mousePressed(MouseEvent e) {
		button.onPressed(e);
	}

	public void mouseReleased(MouseEvent e) {
		button.onReleased(e);
	}

	public void mouseExited(MouseEvent e) {
		button.onExited(e);
	}

}
