/*
 * Component that can show links: gives its text component and plain-text painting.
 */
package app.hyperlink;

import java.awt.Graphics;

import javax.swing.text.JTextComponent;

public interface LinkHost {

    public void paintText(Graphics graph);

    public JTextComponent getTextComponent();
}
