package lorriren.util.push;

/**
 * Takes what a push channel delivers: the registration id of this device and the messages sent to
 * it. The channel is named by its receiver ("xiaomi").
 */
public interface PushHandler {
    void onRegistered(String channel, String regId);

    void onMessageReceived(String channel, String content);
}
