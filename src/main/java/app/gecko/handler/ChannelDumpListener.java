/*
 * Dumps every channel's debug record for one chain run to files once the chain ends, whether it
 * finished or failed. Both chain-level callbacks read the registry picked by the context id and
 * pass a snapshot list to ChannelInfoDumper. The config given at construction supplies the target
 * directory and the access keys.
 */
package app.gecko.handler;

import com.bytedance.geckox.GeckoConfig;
import com.bytedance.geckox.debugtool.data.ChannelInfo;

import debug.channel.ChannelInfoDumper;
import debug.channel.DebugRegistry;
import app.core.pipeline.Chain;
import app.core.pipeline.ChainContext;
import app.core.pipeline.listener.ChainListener;

import java.util.List;

/**
 * Writes the collected channel infos to local files when the chain finishes or fails.
 */

public class ChannelDumpListener extends ChainListener {
    public GeckoConfig config;
    public ChannelDumpListener(GeckoConfig config) {
        this.config = config;
    }

    @Override
    public <T> void onFinish(Chain<T> task, ChainContext context) {
        List<ChannelInfo> channelInfos = DebugRegistry.getInstance(context.id).getChannelInfos();
        ChannelInfoDumper.dumpChannelInfos(config, channelInfos);
    }

    @Override
    public <T> void onChainError(Chain<T> task, ChainContext context, Throwable exception) {
        List<ChannelInfo> channelInfos = DebugRegistry.getInstance(context.id).getChannelInfos();
        ChannelInfoDumper.dumpChannelInfos(config, channelInfos);
    }

    /**
     * Step errors write nothing here; the dump waits for onFinish or onChainError.
     */
    @Override
    public <T> void onError(Chain<T> task, ChainContext context, Throwable exception) {

    }
}
