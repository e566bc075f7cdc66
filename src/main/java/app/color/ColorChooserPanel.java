/*
 * Builds a grid of palette cells, seven per row, with names from Messages. Below it comes one row
 * of recent colours from the same source, and at the bottom an alpha slider that stays hidden
 * until alpha editing is turned on. Each cell gets a CellMouseListener that calls the static
 * preview and pick methods. These highlight the cell and pass its colour, with the slider's alpha
 * when the slider is shown, to the single selection listener. The highlighted field holds the one
 * cell currently marked.
 */
package app.color;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

import app.i18n.Messages;

/**
 * Palette of the colour source's named colours with a row of its recent colours; clicking a
 * cell picks the colour, moving over it previews it. With alpha editable a slider sets the
 * alpha of the picked colour.
 */
public class ColorChooserPanel extends JPanel {
   private static final int COLUMNS = 7;

   private final Color initial;
   private final JSlider alphaSlider = new JSlider(0, 255, 255);
   private ColorSelectionListener selectionListener;
   private ColorCell highlighted;

   public ColorChooserPanel(ColorSource source, Color initial) {
      super(new BorderLayout(0, 4));
      this.initial = initial;
      setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

      NamedColor[] palette = source.getPalette();
      // Zero rows lets GridLayout add as many rows as needed; for example, a 13-colour palette
      // fills two rows, 7 then 6.
      JPanel grid = new JPanel(new GridLayout(0, COLUMNS, 2, 2));
      for (int i = 0; i < palette.length; i++) {
         grid.add(createCell(palette[i].getColor(),
               Messages.getInstance().getMessage(palette[i].getKey())));
      }
      add(grid, BorderLayout.NORTH);

      Color[] recent = source.getRecentColors();
      if (recent.length > 0) {
         JPanel row = new JPanel(new GridLayout(1, COLUMNS, 2, 2));
         // Only the first seven recent colours fit the single row; since ColorSource keeps up to
         // eight, the oldest one can be left out.
         for (int i = 0; i < recent.length && i < COLUMNS; i++) {
            row.add(createCell(recent[i], null));
         }
         JPanel recentPanel = new JPanel(new BorderLayout(0, 2));
         recentPanel.add(new JLabel(Messages.getInstance().getMessage("Recent")),
               BorderLayout.NORTH);
         recentPanel.add(row, BorderLayout.CENTER);
         add(recentPanel, BorderLayout.CENTER);
      }

      // A null initial colour leaves the slider at 255, fully opaque.
      if (initial != null) {
         alphaSlider.setValue(initial.getAlpha());
      }
      alphaSlider.setVisible(false);
      add(alphaSlider, BorderLayout.SOUTH);
   }

   private ColorCell createCell(Color color, String name) {
      // Marks the cell whose colour equals the initial one; equals compares alpha too, so an
      // initial colour whose alpha differs from the cell's marks nothing.
      ColorCell cell = new ColorCell(color, color.equals(initial));
      cell.setToolTipText(name);
      cell.addMouseListener(new CellMouseListener(this, cell));
      return cell;
   }

   public void setAlphaEditable(boolean alphaEditable) {
      alphaSlider.setVisible(alphaEditable);
   }

   public void setSelectionListener(ColorSelectionListener listener) {
      selectionListener = listener;
   }

   /**
    * Removes the highlight of the cell under the pointer.
    */
   public void clearSelection() {
      highlight(null);
   }

   private void highlight(ColorCell cell) {
      if (highlighted != null) {
         highlighted.setHighlighted(false);
      }
      highlighted = cell;
      if (cell != null) {
         cell.setHighlighted(true);
      }
   }

   /**
    * The cell's colour with the alpha of the slider when it is shown.
    */
   private Color withAlpha(Color color) {
      if (!alphaSlider.isVisible()) {
         return color;
      }
      // Example: red with the slider at 128 gives Color(255, 0, 0, 128).
      return new Color(color.getRed(), color.getGreen(), color.getBlue(), alphaSlider.getValue());
   }

   static void preview(ColorChooserPanel panel, ColorCell cell) {
      panel.highlight(cell);
      if (panel.selectionListener != null) {
         panel.selectionListener.onColorPreview(panel.withAlpha(cell.getColor()));
      }
   }

   static void pick(ColorChooserPanel panel, ColorCell cell) {
      if (panel.selectionListener != null) {
         panel.selectionListener.selectColor(panel.withAlpha(cell.getColor()));
      }
   }
}
