package app.push.channel;

/**
 * Describes a push provider by name, description and enabled flag, and supplies its PushChannel.
 */
public interface PushHost {

    String getName();

    String getDescription();

    PushChannel getChannel();

    boolean isEnabled();
}
