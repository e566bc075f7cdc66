package app.toolbar2;

/**
 * The panel that holds toolbars.
 */
public interface ToolbarPanel
{
}
