package app.sdk.net.ws.channel;

/** Stand-in of the long-connection SDK (see WsChannel): the network kinds the channel tells apart. */
public enum NetworkType {
    NONE, WIFI, MOBILE, MOBILE_3G, MOBILE_4G
}
