/*
 * Passes the activity and the RecommendMomentAdapter straight to MediaAdapter and adds no behavior
 * of its own.
 */
package app.moment.ui3;

import android.app.Activity;

import app.asset.query.MediaAdapter;

public class RecommendMomentPopup extends MediaAdapter {

    public RecommendMomentPopup(Activity activity, RecommendMomentAdapter adapter) {
        super(activity, adapter);
    }

}
