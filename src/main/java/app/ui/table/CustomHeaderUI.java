/*
 * Table header UI that routes mouse input to a HeaderMouseHandler, casting its header to
 * ElaborHeaderTable.
 */
package app.ui.table;

import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableHeaderUI;

public class CustomHeaderUI extends BasicTableHeaderUI {
	protected MouseInputListener createMouseInputListener() {
        return new HeaderMouseHandler(this, (ElaborHeaderTable) header);
    }
}
