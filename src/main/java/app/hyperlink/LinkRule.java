package app.hyperlink;

public class LinkRule {

    public final String target;

    public final String text;

    public LinkRule(String s) {
        // The single-argument form uses the same string as both link target and matched text.
        this(s, s);
    }

    public LinkRule(String s, String t) {
        target = s;
        text = t;
    }
}
