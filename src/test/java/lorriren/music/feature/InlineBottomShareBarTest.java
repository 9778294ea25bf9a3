/*
 * Checks that the share bar's third grid entry hands back a ShareAction aimed at the QQ package
 * once that package is installed. The package is registered with the Robolectric package manager
 * before the bar is built, so the bar sees it from the start.
 */
package lorriren.music.feature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorriren.ShareAction;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class InlineBottomShareBarTest {

    @Test
    public void qqSharesTheIntentAimedAtQqOnceQqIsInstalled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(activity.getPackageManager()).installPackage(qq);

        InlineBottomShareBar bar = new InlineBottomShareBar(activity);
        List<ShareAction> picked = new ArrayList<>();
        // picked::add collects each chosen action, so picked.get(0) is the action from the first
        // click.
        bar.setShareData(new Intent(Intent.ACTION_SEND), R.string.sharing_type_more, null, picked::add);
        ((ViewGroup) bar.findViewById(R.id.grid_container)).getChildAt(2).performClick();

        assertEquals("com.tencent.mobileqq", picked.get(0).channel);
        assertEquals(2, picked.get(0).type);
    }
}
