/*
 * Builds and shows a scrollable FAQ dialog. showFaqDialog wraps a new FaqPanel in a SimpleDialog
 * with a heading and a fixed size, then shows it. createContent stacks a bold header and a series
 * of question/answer rows top to bottom on a white panel, inside a pane that scrolls only
 * vertically. Each row joins a question text area and an answer text area through
 * HelpPanel.createRow. The question gets a ToggleAction, so activating it calls show on that row's
 * pair, and an answer can be given link rules to highlight. onActivate and onDeactivate let the
 * base class act first, then call refreshView.
 */
package app.update.faq;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.dialog.BaseDialog;
import app.dialog.SimpleDialog;
import app.widgets.ComponentFactory;
import app.collapse.HelpPanel;
import app.collapse.ScrollablePanel;
import app.hyperlink.LinkHighlighter;
import app.hyperlink.LinkRule;
import app.hyperlink.LinkTextArea;

public class FaqPanel extends BaseDialog {

    public static void showFaqDialog( Component parent ) {
        // The meaning of the boolean and of RESIZABLE depends on SimpleDialog.create.
        SimpleDialog dialog = SimpleDialog.create(parent, false, SimpleDialog.RESIZABLE);
        dialog.setHeading( "FAQ" );
        dialog.setContent( new FaqPanel() );
        dialog.setSize( 500, 600 );
        dialog.showDialog();
    }

    public FaqPanel() {
        super( null, null, DEFAULT_STYLE );
        // The base dialog's button panel is hidden, so only the FAQ content is shown.
        getButtonPanel().setVisible( false );
    }

    /**
     * Returns null, so this panel supplies no footer component.
     */
    public Component getFooter() {
        return null;
    }

    public Component createContent() {
        final JPanel detailsPanel = new ScrollablePanel();
        // A Y_AXIS BoxLayout stacks children in the order they are added, so the order of the
        // calls below is the order on screen.
        detailsPanel.setLayout( new BoxLayout( detailsPanel, BoxLayout.Y_AXIS ) );
        detailsPanel.setBackground( Color.WHITE );
        detailsPanel.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );

        JTextArea header = ComponentFactory.createTextArea( "Frequently asked questions" );
        header.setFont( header.getFont().deriveFont( Font.BOLD, 16F ) );
        header.setForeground( new Color( 0x31, 0x5D, 0x94 ) );
        // The header has 20-pixel struts above and below it; each question row later adds its own
        // 10-pixel strut after it.
        detailsPanel.add( Box.createVerticalStrut( 20 ) );
        detailsPanel.add( header );
        detailsPanel.add( Box.createVerticalStrut( 20 ) );

        // addQuestion is for answers with no highlighted parts; it delegates with null link rules.
        addQuestion( "What is Acme Update?", "Acme Suite is a module of Acme Suite designed for keeping your local copy up-to-date without re-installing the whole Acme Suite.", detailsPanel );
        addQuestion( "Why do I need to update?", "Acme Studio keeps enhancing usability and fixing bugs. Normally, we release well tested hotfix in bi-weekly basis. We strongly recommend you to keep updating to the latest hotfix.", detailsPanel );
        addQuestion( "Is there auto update?", "Yes, Acme Update will contact the update server to check any new update available in weekly basis. The check update process just consumes few seconds.", detailsPanel );
        addQuestion( "How much does Acme Update cost?", "Acme Update is a free application. You don't need to pay for it.", detailsPanel );
        addQuestion( "If I update to the latest hotfix, will I have compatibility problem with my team?", "No. You will only update to the latest hotfix within the version. There should be no compatibility problem within your team as long as all team members are running in the same version.", detailsPanel );
        addQuestion( "What are the differences between \"update\" and \"upgrade\"?", "Update means patching your local copy to the latest hotfix within the same version. Upgrade means upgrading your currently installed version to new version. For example, from Acme Studio for UML 7.1 to Acme Studio for UML 7.2. Please remember that, project file created or saved in newer version cannot be opened in older versions.", detailsPanel );
        // The single LinkRule repeats text that appears inside the answer string, so that part of
        // the answer is what gets highlighted.
        addQuestionWithLinks( "Can I upgrade to the latest version with Acme Update?", "Yes, Acme Update supports upgrading version. Acme Update will contact Customer Service Center (http://cs.acme.example) to make sure you have an upgrade key before upgrading your installation to new versions.", new LinkRule[] {
                new LinkRule( "http://cs.acme.example" )
        }, detailsPanel );

        addQuestionWithLinks( "How much does Internal Update Server cost?", "Internal Update Server is free of charge. You can download Internal Update Server at the Customer Service Center (http://cs.acme.example).", new LinkRule[] {
                new LinkRule( "http://cs.acme.example" )
        }, detailsPanel );
        addQuestion( "Which platform does Internal Update Server supports?", "Internal Update Server can run on Windows 2000, XP, Vista, 7, 2003 and 2008, Mac OSX and Linux.", detailsPanel );
        addQuestionWithLinks( "How to setup Internal Update Server?", "Please see the following web page for Internal Update Server installation instruction. http://www.acme.example/support/articles/setup-internal-update-server.jsp", new LinkRule[] {
                new LinkRule( "http://www.acme.example/support/articles/setup-internal-update-server.jsp" )
        }, detailsPanel );

        // Horizontal scrolling is turned off, so the content is sized to the viewport width and
        // only vertical scrolling is offered.
        JScrollPane scroller = new JScrollPane( detailsPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
        // The viewport takes the panel's white background, so space below the last row matches the
        // panel when the content is shorter than the view.
        scroller.getViewport().setBackground( detailsPanel.getBackground() );
        return scroller;
    }

    private void addQuestion( String question, String answer, JPanel detailsPanel ) {
        addQuestionWithLinks( question, answer, null, detailsPanel );
    }

    /**
     * Appends one question/answer row and a 10-pixel strut to detailsPanel. linkRules may be null
     * when called from addQuestion.
     */
    private void addQuestionWithLinks( String question, String answer, LinkRule[] linkRules, JPanel detailsPanel ) {
        LinkTextArea questionText = ComponentFactory.createLinkTextArea( question );
        LinkTextArea details = ComponentFactory.createLinkTextArea( answer );

        // The answer gets a plain LinkHighlighter, while the question gets the ToggleAction
        // subclass installed below.
        details.install( new LinkHighlighter(), true );
        // The pair must exist before the ToggleAction is built, because the action keeps this pair
        // and calls show on it.
        HelpPanel pair = HelpPanel.createRow( questionText, details );
        questionText.install( new ToggleAction( this, pair ), true );

        // The rule is built from the entire question string, unlike answer rules, which name only
        // part of their text.
        questionText.highlight( new LinkRule[] {
                new LinkRule( question )
        } );

        // Both text areas are set to the same plain 12-point font.
        questionText.setFont( questionText.getFont().deriveFont( Font.PLAIN, 12 ) );
        details.setFont( details.getFont().deriveFont( Font.PLAIN, 12 ) );

        details.highlight( linkRules );

        // The row is added through the pair's panel, not as separate text areas.
        detailsPanel.add( pair.getPanel() );
        detailsPanel.add( Box.createVerticalStrut( 10 ) );
    }

    protected void onActivate() {
        super.onActivate();
        refreshView();
    }

    protected void onDeactivate() {
        super.onDeactivate();
        refreshView();
    }
}
