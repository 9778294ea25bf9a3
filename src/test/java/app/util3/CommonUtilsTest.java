package app.util3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.lifecycle.LifecycleTracker;
import app.lifecycle.ListenerNotifier;
import kotlin.Unit;
import kotlin.sequences.SequencesKt;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    @After
    public void tearDown() {
        CommonUtils.errorConsumer = null;
        LifecycleTracker.INSTANCE.getListeners().getValue().clear();
        LifecycleTracker.INSTANCE.setForeground(true);
    }

    @Test
    public void networkChecksFollowTheActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertTrue(CommonUtils.isNetworkConnected(context));
        assertEquals(CommonUtils.NetworkType.NETWORK_4G, CommonUtils.getNetworkType());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(CommonUtils.NetworkType.NETWORK_WIFI, CommonUtils.getNetworkType());

        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(CommonUtils.isNetworkConnected(context));
        assertEquals(CommonUtils.NetworkType.NETWORK_NO, CommonUtils.getNetworkType());
    }

    @Test
    public void windowsFollowSizeStepAndThePartialFlag() {
        List<List<Integer>> partial = SequencesKt.toList(
                CommonUtils.windowedSequence(SequencesKt.sequenceOf(1, 2, 3, 4, 5), 2, 2, true, false));
        assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(3, 4), Collections.singletonList(5)), partial);
        List<List<Integer>> whole = SequencesKt.toList(
                CommonUtils.windowedSequence(SequencesKt.sequenceOf(1, 2, 3, 4, 5), 3, 1, false, false));
        assertEquals(Arrays.asList(Arrays.asList(1, 2, 3), Arrays.asList(2, 3, 4), Arrays.asList(3, 4, 5)), whole);

        try {
            CommonUtils.windowedSequence(SequencesKt.sequenceOf(1), 0, 1, true, false);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("Both size 0 and step 1 must be greater than zero.", expected.getMessage());
        }
        try {
            CommonUtils.checkSizeAndStep(-1, -1);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("size -1 must be greater than zero.", expected.getMessage());
        }
    }

    @Test
    public void aFailingBackgroundListenerStopsTheRestAndReachesTheErrorHandler() {
        List<Object> calls = new ArrayList<>();
        IllegalStateException failure = new IllegalStateException("listener failed");
        List<kotlin.jvm.functions.Function1<Boolean, Unit>> listeners = LifecycleTracker.INSTANCE.getListeners().getValue();
        listeners.add(background -> {
            calls.add(background);
            return Unit.INSTANCE;
        });
        listeners.add(background -> {
            throw failure;
        });
        listeners.add(background -> {
            calls.add("after the failure");
            return Unit.INSTANCE;
        });
        CommonUtils.errorConsumer = calls::add;

        LifecycleTracker.INSTANCE.setForeground(false);
        ListenerNotifier.INSTANCE.invoke();

        assertEquals(2, calls.size());
        assertEquals(Boolean.TRUE, calls.get(0));
        assertSame(failure, calls.get(1));
    }
}
