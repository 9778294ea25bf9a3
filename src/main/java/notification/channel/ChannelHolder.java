/*
 * Mutable wrapper around a NotificationChannel, which stays null after the no-argument
 * constructor.
 */
package notification.channel;

import android.app.NotificationChannel;

public class ChannelHolder {
    public NotificationChannel channel;

    public ChannelHolder(NotificationChannel channel) {
        this.channel = channel;
    }

    public ChannelHolder() {
    }
}
