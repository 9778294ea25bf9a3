package app.sdk.net.ws.channel;

/** Stand-in of the long-connection SDK (see WsChannel): what the channel tells its owner. */
public class WsCallbacks {
}
