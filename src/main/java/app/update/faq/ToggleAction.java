/*
 * Subclass of LinkHighlighter whose openLink override ignores the event and component and calls
 * show on the HelpPanel pair passed to the constructor.
 */
package app.update.faq;

import java.awt.Component;

import app.collapse.HelpPanel;
import app.hyperlink.ClickEvent;
import app.hyperlink.LinkHighlighter;

class ToggleAction extends LinkHighlighter {

    private final HelpPanel pair;

    private final FaqPanel owner;

    ToggleAction( FaqPanel owner, HelpPanel pair ) {
        this.owner = owner;
        this.pair = pair;
    }

    protected void openLink( ClickEvent event, Component component ) {
        this.pair.show();
    }
}
