/*
 * Keeps debug ChannelInfo objects per chain run, keyed first by the context id and then by channel
 * name. Both lookups create the entry on first use, so callers never get null.
 */
package debug.channel;

import com.bytedance.geckox.debugtool.data.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DebugRegistry {
    /**
     * Shared across threads; getInstance locks on this map while it reads or creates an entry.
     */
    public static final Map<Long, DebugRegistry> instances = new HashMap<>();
    public final Map<String, ChannelInfo> channelInfos = new HashMap<>();

    /**
     * Two calls with the same id return the same registry, because the check and the insert happen
     * under one lock.
     */
    public static DebugRegistry getInstance(long id) {
        synchronized (instances) {
            DebugRegistry registry = instances.get(id);
            if (registry == null) {
                registry = new DebugRegistry();
                instances.put(id, registry);
            }

            return registry;
        }
    }

    public ChannelInfo getChannelInfo(String channel) {
        synchronized (channelInfos) {
            ChannelInfo info = channelInfos.get(channel);
            if (info == null) {
                info = new ChannelInfo();
                channelInfos.put(channel, info);
            }

            return info;
        }
    }

    /**
     * Returns a new list, so iterating it is unaffected by later inserts, though its ChannelInfo
     * objects are still the shared ones.
     */
    public List<ChannelInfo> getChannelInfos() {
        synchronized (channelInfos) {
            return new ArrayList<>(channelInfos.values());
        }
    }
}
