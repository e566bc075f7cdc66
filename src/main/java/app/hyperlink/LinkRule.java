/*
 * A link to find: text to match in the document and the target it opens.
 */
package app.hyperlink;

public class LinkRule {

    public final String target;

    public final String text;

    public LinkRule(String target) {
        // The target also serves as the matched text.
        this(target, target);
    }

    public LinkRule(String target, String text) {
        this.target = target;
        this.text = text;
    }
}
