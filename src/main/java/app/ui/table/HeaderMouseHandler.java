/*
 * Extends the basic header mouse handling so that a left press on an accepting column also reaches
 * the deepest component under the mouse inside the header's header component. The base class sees
 * the press first; only if no column is being resized is the target found, stored and sent the
 * converted event. mouseReleased sends the release to that same stored target and then clears it,
 * so the press and its release reach one component.
 */
package app.ui.table;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableColumn;

public class HeaderMouseHandler extends BasicTableHeaderUI.MouseInputHandler{
	private Component pressedComponent;
	protected ElaborHeaderTable header;
	private final CustomHeaderUI owner;
	public HeaderMouseHandler(CustomHeaderUI owner, ElaborHeaderTable header){
		// owner.super() makes the given CustomHeaderUI the enclosing instance that the inner
		// MouseInputHandler requires.
		owner.super();
		this.owner = owner;
		this.header = header;
	}
	private void findTargetComponent(MouseEvent e){
		Component container = header.getHeaderComponent();
		Point p = e.getPoint();
		Point cp = SwingUtilities.convertPoint(header, p, container);
		pressedComponent = SwingUtilities.getDeepestComponentAt(container, cp.x, cp.y);
	}
	private boolean dispatchToTarget(MouseEvent e){
		if (pressedComponent == null){
			return false;
		}
		MouseEvent retargeted = SwingUtilities.convertMouseEvent(header, e, pressedComponent);
		pressedComponent.dispatchEvent(retargeted);
		return true;
	}
	
	public void mousePressed(MouseEvent e){
		if (!SwingUtilities.isLeftMouseButton(e)){
			return;
		}
		super.mousePressed(e);
		
		TableColumn resizingColumn = header.getResizingColumn();
		if (resizingColumn == null) {
			Point p = e.getPoint();
			int index = header.getColumnModel().getColumnIndexAtX(p.x);
			if (index == -1) {
				return;
			}
			if (header.acceptsMouseEvent(index,e)) {
				findTargetComponent(e);
				dispatchToTarget(e);
			}
		}
	}
	public void mouseReleased(MouseEvent e){
		super.mouseReleased(e);
		if (!SwingUtilities.isLeftMouseButton(e)){
			return;
		}
		dispatchToTarget(e);
		pressedComponent = null;
	}
}
