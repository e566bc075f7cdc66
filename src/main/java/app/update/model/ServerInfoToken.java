package app.update.model;

/**
 * Access token for the ServerInfo class
 */
class ServerInfoToken {
}
