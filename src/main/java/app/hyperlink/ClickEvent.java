package app.hyperlink;

/**
 * One link found in a text: its character range and the target it opens.
 */
public class ClickEvent {

    /**
     * Character offsets into the text the link was found in.
     */
    public final int start;

    public final int end;

    public final String target;

    public ClickEvent(int start, int end, String target) {
        this.start = start;
        this.end = end;
        this.target = target;
    }
}
