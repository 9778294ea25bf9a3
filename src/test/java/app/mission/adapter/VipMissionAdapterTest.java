/*
 * Checks that a VIP benefit card shows its reward factor and, on click, asks the space navigator
 * to open the member page. The navigator singleton gets a dynamic proxy that records each call
 * instead of navigating. The test builds one holder from the adapter, binds position 0 and clicks
 * it. It then compares the factor text and the recorded call.
 */
package app.mission.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.mission.ui.MissionVipModel;
import app.mission.ui.ResourceIds;
import app.space.ui2.SpaceNavigator;
import app.space.ui2.SpaceNavigatorProxy;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class VipMissionAdapterTest {
    /**
     * Calls recorded by the proxy navigator, each as the method name followed by its second and
     * third arguments.
     */
    private final List<String> opened = new ArrayList<>();

    @After
    public void forgetNavigator() {
        // The delegate lives on a shared singleton, so it is cleared here to keep the recording
        // proxy out of later tests.
        SpaceNavigatorProxy.INSTANCE.setDelegate(null);
    }

    @Test
    public void aRightShowsItsFactorAndOpensTheMemberPageAtItsTab() {
        SpaceNavigatorProxy.INSTANCE.setDelegate((SpaceNavigator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SpaceNavigator.class}, (proxy, method, args) -> {
                    // subList(1, 3) drops the first argument and keeps the next two, so every
                    // navigator method called here must take at least three arguments. For
                    // example, openVip(x, "mission_center", 1) is recorded as "openVip
                    // [mission_center, 1]".
                    opened.add(method.getName() + " " + Arrays.asList(args).subList(1, 3));
                    return null;
                }));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VipMissionAdapter adapter = new VipMissionAdapter();
        // The third constructor value, 2, is expected to appear as "x 2". The fourth, 1, is
        // expected as the tab passed to openVip.
        adapter.setMissionCard(Collections.singletonList(new MissionVipModel(R.drawable.share_space_default_cover, "Double coins", 2, 1)));

        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.performClick();

        assertEquals("x 2", ((TextView) holder.itemView.findViewById(ResourceIds.tv_vip_reward_factor)).getText().toString());
        assertEquals("[openVip [mission_center, 1]]", opened.toString());
    }
}
