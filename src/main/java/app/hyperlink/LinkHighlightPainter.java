/*
 * A highlight painter that draws nothing; it only marks ranges that LinkHighlighter finds and
 * paints itself.
 */
package app.hyperlink;

import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

public class LinkHighlightPainter implements Highlighter.HighlightPainter
{
    @Override
	public final void paint(Graphics g, int p0, int p1, Shape bounds, JTextComponent c)
  { // do nothing
  }
}
