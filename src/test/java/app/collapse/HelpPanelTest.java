/*
 * Checks that HelpPanel.createPanel restyles the content panel it is given: a plain label gets a
 * 12-point font and a grey foreground, while a StyledCheckBox keeps the font and colour set on it.
 */
package app.collapse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

import app.ui.StyledCheckBox;

public class HelpPanelTest {

    @Test
    public void helpContentIsStyledExceptItsStyledComponents() {
        Font big = new Font("Dialog", Font.PLAIN, 20);
        JLabel text = new JLabel("Internal update server is a local mirror.");
        text.setFont(big);
        JCheckBox styled = new StyledCheckBox("Backup Repository");
        styled.setFont(big);
        styled.setForeground(Color.black);
        JPanel content = new JPanel();
        content.add(text);
        content.add(styled);

        HelpPanel.createPanel(new JLabel("Update server"), content);

        // The 20-point font set above was replaced with a 12-point one.
        assertEquals(12f, text.getFont().getSize2D(), 0f);
        assertEquals(new Color(81, 81, 81), text.getForeground());
        // assertSame requires the very same Font instance, not merely an equal one.
        assertSame(big, styled.getFont());
        assertEquals(Color.black, styled.getForeground());
    }
}
