/*
 * Warning row with a colored title label and a "[?]" link, built hidden. setWarning stores the
 * title, a message and an optional component to focus. openDialog shows the message in a warning
 * dialog titled with the label's text, then returns focus to the stored component.
 */
package app.warning;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import app.dialog.Dialogs;
import app.links.HyperlinkLabel;

public class WarningPanel implements WarningView
{
     private final JComponent panel;
     private final JLabel label;
     /**
      * Set by setWarning; openDialog reads it and does nothing when it is null or empty.
      */
     private String message;
     private Component focusTarget;

     public WarningPanel ()
     {
          this (Color.RED);
     }

     public WarningPanel ( Color color )
     {
          panel = new JPanel (new FlowLayout (FlowLayout.LEFT));
          panel.setOpaque (false);
          label = new JLabel ("Warning");
          HyperlinkLabel helpLink = new HyperlinkLabel ("[?]");
          helpLink.addMouseListener (new HelpLinkListener (this));
          // A null color falls back to the link's own foreground color.
          label.setForeground (color!=null?color:helpLink.getForeground ());
          panel.add (label);
          panel.add (helpLink);
          panel.setVisible (false);
     }

     public JComponent getComponent ()
     {
          return (panel);
     }

     public void setWarning ( String title, String message, Component focusTarget )
     {
          label.setText (title);
          this.message = message;
          this.focusTarget = focusTarget;
     }

     private void openDialog ()
     {
          String title = label.getText ();
          String message = this.message;
          // With no message the link does nothing, so setWarning must pass a non-empty message for
          // the dialog to open.
          if (message==null || message.length () <= 0)
               return;
          Component focusTarget = this.focusTarget;
          Dialogs.showMessage (SwingUtilities.getRoot (getComponent ()), message, title, JOptionPane.WARNING_MESSAGE);
          // Focus moves only after showMessage returns, so a null target leaves focus where the
          // dialog left it.
          if( focusTarget!=null )
            focusTarget.requestFocus ();
     }

     /**
      * Package-level entry point to the private openDialog.
      */
     static void showDialog ( WarningPanel warningPanel )
     {
          warningPanel.openDialog ();
     }
}
