/*
 * Stores the chosen region code as a sticky value under "share.region_code" in the share bucket,
 * then returns to the previous scene.
 */
package lorriren.ui.stage.auth.vm;

import android.content.Context;

import lorriren.App;
import lorriren.SceneRouter;
import lorriren.ShareBucket;

public class SelectCountryViewModel {
    private final ShareBucket shareBucket;
    private final Context context;

    public SelectCountryViewModel(Context context) {
        this.context = context;
        this.shareBucket = (ShareBucket) App.getInstance().getBean("share_bucket");
    }

    public void selectCountry(String regionCode) {
        // Stored before navigating back, so the value is already in place when the back step
        // happens.
        shareBucket.putSticky("share.region_code", regionCode);
        SceneRouter.of(context).back();
    }
}
