/*
 * Window listener that ends the whole JVM with status 0 when a window starts closing.
 */
package app.ui.table;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitOnCloseListener extends WindowAdapter {
	public void windowClosing( WindowEvent e ){
		System.exit( 0 );
	}
}
