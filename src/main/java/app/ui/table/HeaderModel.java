package app.ui.table;

/**
 * The header description a CustomHeaderTable is made with.
 */
interface HeaderModel {
}
