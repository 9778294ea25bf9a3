package app.sdk.net.ws.channel;

/** Stand-in of the long-connection SDK (see WsChannel): the heartbeat of a channel; no link, so no beat. */
public class WsKeepAlive {
}
