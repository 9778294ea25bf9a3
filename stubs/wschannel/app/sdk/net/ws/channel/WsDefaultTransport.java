package app.sdk.net.ws.channel;

/** Stand-in of the long-connection SDK (see WsChannel): the transport of the shared channel. */
public class WsDefaultTransport extends WsTransport {

    public WsDefaultTransport() {
        super(null);
    }
}
