package app.color;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

import app.dialog.Dialogs;
import app.i18n.Messages;

/**
 * Cell editor for a color.  Shows a swatch, the color's name and a
 * button that opens either a palette of the colors in the color source
 * or a color dialog.
 */
public class ColorCellEditor extends JPanel implements TableCellEditor,
      ColorSelectionListener {
   /**
    * Translated once when the class loads, so a later locale change does not alter this text.
    */
   private static final String UNSPECIFIED_TEXT = Messages.getInstance()
      .getMessage("<Unspecified>");

   /**
    * Component that displays the color.
    */
   private JLabel swatch;
   //Label showing the color
   private JLabel colorLabel;
   // Opens the color chooser.
   private JButton browseButton;
   //Editor shows a popup palette.
   public static final int MODE_PLAIN = 0;
   //Editor shows a color chooser dialog.
   public static final int MODE_DIALOG = 2;

   /**
    * MODE_PLAIN (0) opens a popup palette; any other value is treated as the dialog mode only
    * where it equals MODE_DIALOG, otherwise openChooser falls to the popup branch.
    */
   private int mode = MODE_PLAIN;
   //Show the swatch in the cell editor.
   private boolean swatchEnabled = true;
   /**
    * Optional; notified before the stored color changes when a color is picked. May stay null.
    */
   private ColorChangeListener changeListener = null;
   /**
    * When false, a null cell value is replaced by the default color and never shown as
    * unspecified.
    */
   private boolean nullAllowed;
   //Show an item in the popup to reset the color to unspecified.
   private boolean showReset = true;
   //Handles mouse events
   private MouseListener mouseHandler = new ColorLabelMouseListener(this);
   //Menu for the color chooser.
   private JPopupMenu popupMenu;
   //For the color chooser.
   private ColorChooserPanel colorChooser;
   private Color color = NamedColors.DEFAULT.getDefaultColor();
   /**
    * Set while the popup palette is showing so that cancelCellEditing does not end the edit under
    * it.
    */
   private boolean popupOpen = false;
   /**
    * Holds each CellEditorListener at most once; null listeners are never added.
    */
   private Vector listeners = new Vector();
   /**
    * One event instance is reused for every notification, with this editor as source.
    */
   private ChangeEvent changeEvent = new ChangeEvent(this);
   private ColorSource colorSource;
   private boolean alphaEditable;

   /**
    * Instantiate a ColorCellEditor.
    */
   public ColorCellEditor() {
      // Uses the shared ColorDefaults source and the popup palette mode.
      this(ColorDefaults.get());
   }
   
   public void setChangeListener(ColorChangeListener listener) {
      changeListener = listener;
   }

   /**
    * Create a new standalone ColorCellEditor
    *
    * @param colorSource The source from which the editor obtains
    * colors.
    * @param mode MODE_PLAIN to show a popup palette, MODE_DIALOG to
    * show a color chooser dialog.
    */
   public ColorCellEditor(ColorSource colorSource, int mode) {
      super();
      this.colorSource = colorSource;
      this.mode = mode;
      initLayout();
   }

   /**
    * Create a new ColorCellEditor.
    *
    * @param colorSource The source from which the editor obtains colors.
    */
   public ColorCellEditor(ColorSource colorSource) {
      this(colorSource, MODE_PLAIN);
   }

   /**
    * Return a tool tip text to show for the component at the
    * location represented by the given event.  Display the color if
    * one is set, or the unspecified text if unset and allowed.
    *
    * @param event An event representing the location to question.
    * @return the tip text.
    */
   @Override
   public String getToolTipText(MouseEvent event) {
      // Stays null when there is no color and nulls are not allowed, so no tip is shown.
      String tip = null;

      if (color != null) {
         StringBuffer buffer = new StringBuffer();
         // A named color shows its translated name plus the stored RGB of that named entry, for
         // example "Red (255, 0, 0)"; an unnamed one shows only "r, g, b" without parentheses.
         // Alpha is never shown.
         NamedColor namedColor = NamedColors.find(this.color);

         if (namedColor != null) {
            buffer.append(Messages.getInstance()
               .getMessage(namedColor.getKey()));
            buffer.append(" (");

            Color c = namedColor.getColor();
            buffer.append(c.getRed());
            buffer.append(", ");
            buffer.append(c.getGreen());
            buffer.append(", ");
            buffer.append(c.getBlue());
            buffer.append(")");
            tip = buffer.toString();
         } else {
            buffer.append(this.color.getRed());
            buffer.append(", ");
            buffer.append(this.color.getGreen());
            buffer.append(", ");
            buffer.append(this.color.getBlue());
            tip = buffer.toString();
         }
      } else if (nullAllowed) {
         tip = UNSPECIFIED_TEXT;
      }

      return tip;
   }

   /**
    * Create the color label.
    *
    * @return a label which will display the selected color.
    */
   private Component createColorLabel() {
      // Text is filled in later by refreshLabel.
      colorLabel = new JLabel((String) null, SwingConstants.LEFT);
      colorLabel.setOpaque(true);
      colorLabel.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
      colorLabel.addMouseListener(mouseHandler);

      return colorLabel;
   }

   /**
    * Create a browse button to open the color chooser.
    *
    * @return the button.
    */
   private Component createBrowseButton() {
      browseButton = new JButton("..."); //$NON-NLS-1$
      browseButton.setPreferredSize(new Dimension(20, 20));
      browseButton.addActionListener(new BrowseButtonListener(this));

      return browseButton;
   }

   /**
    * Open the color chooser.
    */
   private void openChooser() {
      // The dialog path ends editing even when the dialog is cancelled, keeping the previous
      // color.
      if (mode == MODE_DIALOG) {
         Color color = Dialogs.chooseColor(SwingUtilities.getRoot(this),
               "Select Color", this.color); //$NON-NLS-1$

         if (color != null) {
            if (changeListener != null) {
               changeListener.colorChanged(color);
            }

            // The listener is told before the field changes, so it can still read the old color
            // via getColor.
            this.color = color;
         }

         stopCellEditing();
      } else {
         // A fresh popup and chooser are built on every open, so alpha and source settings take
         // effect each time.
         popupMenu = new JPopupMenu();
         popupMenu.addPopupMenuListener(new PopupMenuListener2(this));

         colorChooser = new ColorChooserPanel(colorSource, color);
         colorChooser.setAlphaEditable(alphaEditable);
         colorChooser.setSelectionListener(this);

         Dimension componentSize;
         JMenuItem defaultItem = null;
         int x;
         int y;

         // Include default/none item, if nulls allowed
         if (nullAllowed && (color != null) && showReset) {
            defaultItem = new JMenuItem(UNSPECIFIED_TEXT,
                  new ResetColorAction(this));
            defaultItem.addActionListener(new DefaultColorItemListener(this));
         }

         if (defaultItem != null) {
            popupMenu.add(defaultItem);
            popupMenu.add(colorChooser);

            // The popup size is computed by hand: width is the wider of the two items, height
            // their sum, e.g. chooser 200x150 plus item 120x20 gives 200x170.
            componentSize = colorChooser.getPreferredSize();

            Dimension defaultMenuItemSize = defaultItem.getPreferredSize();
            componentSize.width = Math.max(componentSize.width,
                  defaultMenuItemSize.width);
            componentSize.height += defaultMenuItemSize.height;
            popupMenu.setPreferredSize(componentSize);
         } else {
            popupMenu.add(colorChooser);
            popupMenu.setPreferredSize(colorChooser.getPreferredSize());
         }

         // Right-aligns the popup with the editor and places it just below.
         x = getWidth() - popupMenu.getPreferredSize().width;
         y = getHeight();

         // Try to keep popupMenu in screen
         Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

         int popupWidth = popupMenu.getPreferredSize().width;
         Point upperBound = new Point(x, y);
         SwingUtilities.convertPointToScreen(upperBound, this);

         // Clamps the popup horizontally onto the screen, converting the clamped screen point back
         // to editor coordinates.
         if ((upperBound.x + popupWidth) > screenSize.width) {
            upperBound.x = screenSize.width - popupWidth;
            SwingUtilities.convertPointFromScreen(upperBound, this);
            x = upperBound.x;
         } else if (upperBound.x < 0) {
            upperBound.x = 0;
            SwingUtilities.convertPointFromScreen(upperBound, this);
            x = upperBound.x;
         }

         // Checks vertical room separately; if the popup would reach within 30 pixels of the
         // screen bottom it opens above the editor instead.
         upperBound.y = getHeight();
         SwingUtilities.convertPointToScreen(upperBound, this);

         int popupHeight = popupMenu.getPreferredSize().height;

         if (((upperBound.y + popupHeight) > (screenSize.height - 30)))
         {
            y = -popupHeight;
         }

         popupMenu.show(this, x, y);
         // Reset by setColor/selectColor; while true, cancel requests are ignored.
         popupOpen = true;
      }
   }

   /**
    * Initialize the layout of the editor.
    */
   private void initLayout() {
      // An empty tip registers the component with the tooltip manager so
      // getToolTipText(MouseEvent) is consulted.
      setToolTipText(""); //$NON-NLS-1$
      setLayout(new BorderLayout());

      add("West", createSwatch()); //$NON-NLS-1$
      add("Center", createColorLabel()); //$NON-NLS-1$
      add("East", createBrowseButton()); //$NON-NLS-1$
   }

   /**
    * Create swatcher.
    *
    * @return The component that shows the selected color.  The swatch
    * shows a box filled with the selected color.
    */
   private Component createSwatch() {
      swatch = new ColorSwatch(this);

      swatch.addMouseListener(mouseHandler);
      swatch.setPreferredSize(new Dimension(20, 20));
      swatch.setOpaque(true);

      return swatch;
   }

   /**
    * Inset by 2 pixels on each side so the outline stays inside the swatch.
    */
   private void paintSwatch(Graphics graphics) {
      double width = swatch.getWidth();
      double height = swatch.getHeight();
      Rectangle2D.Double rect = new Rectangle2D.Double(2, 2, width - 4,
            height - 4);
      Graphics2D g2 = (Graphics2D) graphics;

      // An unspecified color only gets the outline
      if (!nullAllowed || (color != null)) {
         // Reached only when nulls are not allowed: the stored color itself is replaced with
         // white, so getColor returns white afterwards.
         if (color == null) {
            color = Color.white;
         }

         g2.setColor(this.color);
         g2.fill(rect);
      }

      g2.setColor(Color.black);
      g2.draw(rect);
   }

   /**
    * Show the given color with the selection colors of a table.
    */
   public Component applyColor(Color color) {
      // Renders the editor with table selection colors for display; it does not start an edit.
      this.color = color;

      //Tweak the colors because this will be used for viewing only
      Color back = UIManager.getColor("Table.selectionBackground"); //$NON-NLS-1$
      Color fore = UIManager.getColor("Table.selectionForeground"); //$NON-NLS-1$
      this.setBorder(UIManager.getBorder("List.focusCellHighlightBorder")); //$NON-NLS-1$
      colorLabel.setBackground(back);
      colorLabel.setForeground(fore);
      swatch.setBackground(back);

      this.refreshLabel(this.color);

      return this;
   }

   public Component getTableCellEditorComponent(JTable table, Object value,
         boolean isSelected, int row, int column) {
      // With nulls allowed, value is stored as is; any non-Color value fails the cast.
      if (this.nullAllowed) {
         this.color = (Color) value;
      } else {
         this.color = (value == null) ? NamedColors.DEFAULT.getDefaultColor()
                                      : (Color) value;
      }

      Color back = UIManager.getColor("Table.selectionBackground"); //$NON-NLS-1$
      Color fore = UIManager.getColor("Table.selectionForeground"); //$NON-NLS-1$
      this.setBorder(UIManager.getBorder("List.focusCellHighlightBorder")); //$NON-NLS-1$
      colorLabel.setBackground(back);
      colorLabel.setForeground(fore);
      swatch.setBackground(back);

      this.refreshLabel(this.color);

      return this;
   }

   public Object getCellEditorValue() {
      return color;
   }

   public boolean isCellEditable(EventObject event) {
      return true;
   }

   public boolean shouldSelectCell(EventObject event) {
      return true;
   }

   /**
    * Always reports success; the current color becomes the cell value.
    */
   public boolean stopCellEditing() {
      fireEditingStopped();

      return true;
   }

   /**
    * Cancel.
    */
   public void cancelCellEditing() {
      // Ignored while the popup is open, since the table may cancel editing when focus moves to
      // the popup.
      if (!popupOpen) {
         fireEditingCanceled();
      }
   }

   public void addCellEditorListener(CellEditorListener listener) {
      if (listener != null) {
         if (!listeners.contains(listener)) {
            listeners.add(listener);
         }
      }
   }

   public void removeCellEditorListener(CellEditorListener listener) {
      listeners.remove(listener);
   }

   private void fireEditingCanceled() {
      // Notifies a snapshot so listeners can remove themselves during the callback.
      int count = listeners.size();

      if (count > 0) {
         CellEditorListener[] array = new CellEditorListener[count];
         listeners.toArray(array);

         for (int i = 0; i < count; i++) {
            array[i].editingCanceled(changeEvent);
         }
      }
   }

   private void fireEditingStopped() {
      int count = listeners.size();

      if (count > 0) {
         CellEditorListener[] array = new CellEditorListener[count];
         listeners.toArray(array);

         for (int i = 0; i < count; i++) {
            array[i].editingStopped(changeEvent);
         }
      }
   }

   public void refreshLabel(Color color) {
      // A null color leaves the label text unchanged unless nulls are allowed.
      if (color != null) {
         NamedColor namedColor = NamedColors.find(color);

         if (namedColor != null) {
            colorLabel.setText(Messages.getInstance()
                  .getMessage(namedColor.getKey()));
         } else {
            // will show unnamed color
            StringBuffer buffer = new StringBuffer();
            buffer.append("("); //$NON-NLS-1$
            buffer.append(color.getRed());
            buffer.append(", "); //$NON-NLS-1$
            buffer.append(color.getGreen());
            buffer.append(", "); //$NON-NLS-1$
            buffer.append(color.getBlue());
            buffer.append(")"); //$NON-NLS-1$
            colorLabel.setText(buffer.toString());
         }
      } else if (nullAllowed) {
         colorLabel.setText(UNSPECIFIED_TEXT);
      }
   }

   /**
    * Sets the chosen color, closes the popup and ends editing.
    */
   public void setColor(Color color) {
      // Requires a prior openChooser in popup mode, since colorChooser must exist. Editing stops
      // before the listener and the color source are updated.
      this.color = color;
      MenuSelectionManager.defaultManager().clearSelectedPath();
      stopCellEditing();
      colorChooser.clearSelection();
      popupOpen = false;

      if (changeListener != null) {
         changeListener.colorChanged(color);
      }

      colorSource.setColor(color);
   }

   /**
    * Sets the chosen color, closes the popup and ends editing.
    */
   public void selectColor(Color color) {
      // Same steps as setColor; this is the ColorSelectionListener callback from the chooser.
      this.color = color;
      MenuSelectionManager.defaultManager().clearSelectedPath();
      stopCellEditing();
      colorChooser.clearSelection();
      popupOpen = false;

      if (changeListener != null) {
         changeListener.colorChanged(color);
      }

      colorSource.setColor(color);
   }

   public Color getColor() {
      return color;
   }

   /**
    * Previews are not shown.
    */
   public void onColorPreview(Color color) {
   }

   public void setAlphaEditable(boolean alphaEditable) {
      this.alphaEditable = alphaEditable;
   }

   /**
    * @param swatchEnabled The swatchEnabled to set.
    */
   public void setSwatchEnabled(boolean swatchEnabled) {
      this.swatchEnabled = swatchEnabled;
   }

   /**
    * @return Returns the nullAllowed.
    */
   public boolean isNullAllowed() {
      return nullAllowed;
   }

   /**
    * @param nullAllowed The nullAllowed to set.
    */
   public void setNullAllowed(boolean nullAllowed) {
      this.nullAllowed = nullAllowed;
   }

   /**
    * @return the show state.
    */
   public boolean isShowReset() {
      return showReset;
   }

   /**
    * @param showReset The showReset to set.
    */
   public void setShowReset(boolean showReset) {
      this.showReset = showReset;
   }

   /**
    * Static bridges let helper classes reach the private members.
    */
   static void showChooser(ColorCellEditor editor) {
      editor.openChooser();
   }

   static boolean isSwatchEnabled(ColorCellEditor editor) {
      return editor.swatchEnabled;
   }

   static void drawSwatch(ColorCellEditor editor, Graphics graphics) {
      editor.paintSwatch(graphics);
   }

   static void setPopupOpen(ColorCellEditor editor, boolean open) {
      editor.popupOpen = open;
   }
}
