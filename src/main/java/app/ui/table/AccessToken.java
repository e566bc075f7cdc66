package app.ui.table;

/**
 * Parameter type of the package-level HeaderCellButton constructor that
 * HeaderCellRenderer uses to reach the private one.
 */
class AccessToken{
}
