package lorriren.ui.stage.auth.vm;

import android.content.Context;

import lorriren.App;
import lorriren.ShareBucket;

import flow.Flow;

import solid.ui.flow.Stages;

public class SelectCountryViewModel {
    private final ShareBucket shareBucket;
    private final Flow flow;

    public SelectCountryViewModel(Context context) {
        this.flow = Stages.getFlow(context);
        this.shareBucket = (ShareBucket) App.getInstance().getBean("share_bucket");
    }

    public void selectCountry(String regionCode) {
        // Stored before leaving so the screen returned to can read the chosen region from the
        // bucket.
        shareBucket.putSticky("share.region_code", regionCode);
        flow.goBack();
    }
}
