package g.a.f.v;

import com.bytedance.memory.MemoryWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the performance-monitoring SDK's start settings (under its shrunk name; no registry
 * serves that SDK): what the host hands the start through the builder. The start (ApmDelegate) reads
 * the process, the lifecycle tracker, the widgets, the user-id source and the message listener; the
 * flags and the delay are only kept.
 */
public final class c {
    /** Takes the messages the SDK sends the host (such as "reach_top_java"). */
    public interface MessageListener {
        void a(String message);
    }

    /** Hands the SDK the user id its reports carry. */
    public abstract static class UserIdSource {
        public abstract long a();
    }

    public final MessageListener messageListener;
    public final String process;
    public final g.p.a.d lifecycle;
    public final boolean aFlag;
    public final boolean bFlag;
    public final long delay;
    public final UserIdSource userIdSource;
    public final List<MemoryWidget> widgets;

    private c(Builder builder) {
        messageListener = builder.messageListener;
        process = builder.process;
        lifecycle = builder.lifecycle;
        aFlag = builder.aFlag;
        bFlag = builder.bFlag;
        delay = builder.delay;
        userIdSource = builder.userIdSource;
        widgets = new ArrayList<>(builder.widgets);
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        MessageListener messageListener;
        String process;
        g.p.a.d lifecycle;
        boolean aFlag;
        boolean bFlag;
        long delay;
        UserIdSource userIdSource;
        final List<MemoryWidget> widgets = new ArrayList<>();

        public Builder a(MessageListener listener) {
            messageListener = listener;
            return this;
        }

        public Builder a(String processName) {
            process = processName;
            return this;
        }

        public Builder a(g.p.a.d tracker) {
            lifecycle = tracker;
            return this;
        }

        public Builder a(boolean value) {
            aFlag = value;
            return this;
        }

        public Builder b(boolean value) {
            bFlag = value;
            return this;
        }

        public Builder a(long value) {
            delay = value;
            return this;
        }

        public Builder a(UserIdSource source) {
            userIdSource = source;
            return this;
        }

        public Builder a(MemoryWidget widget) {
            widgets.add(widget);
            return this;
        }

        public c a() {
            return new c(this);
        }
    }
}
