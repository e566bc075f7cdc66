package app.toolbar2;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Flat button showing its icon (or text) without a button face or border; it does not take the
 * focus, so the component around it keeps it.
 */
public class IconButton2 extends JButton
{
  public IconButton2()
  {
    this((Icon) null);
  }

  public IconButton2(Icon icon)
  {
    super(icon);
    setContentAreaFilled(false);
    setBorderPainted(false);
    setFocusPainted(false);
    // Not focusable, so clicking it leaves the focus where it was.
    setFocusable(false);
    // No margin, so the button is only as large as its icon or text.
    setMargin(new Insets(0, 0, 0, 0));
  }
}
