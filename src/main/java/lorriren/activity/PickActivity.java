/*
 * Opens a media picker for a result with request code 100, sliding in from below and sliding out
 * downward on finish. The two static start methods put the title and choice flags in the intent
 * and record exclusions in a shared static map. onCreate sends a user without a profile to the
 * splash screen. Otherwise a system pick intent gets a fixed title and single choice, and any
 * other launch reads its extras. The presenter receives the exclusion map and the secret flag, and
 * tags load on an IO thread and reach the screen on the main thread.
 */
package lorriren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import androidx.fragment.app.Fragment;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.TagModel;
import lorriren.model.data.Media;
import lorriren.model.data.Tag;
import lorriren.ui.MvpGlideActivity;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.presenter.PickPresenter;
import lorriren.ui.screen.PickScreen;

import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import lorriren.common.util.IntentUtils;

import tc.lorriren.R;

public class PickActivity extends MvpGlideActivity<PickPresenter, PickScreen> implements SessionUI {
    /**
     * Exclusions travel from startActivity to onCreate through this static map, not through the
     * intent. Keys are md5 values, so media sharing an md5 collapse into one entry. Entries from
     * every start accumulate until onDestroy clears them, unless the screen is being recreated.
     */
    private static HashMap<String, Boolean> excludeMediaMap = new HashMap<>();

    /**
     * This variant passes show_secret but not right_text; the fragment variant below does the
     * opposite, so its launches read show_secret as false.
     */
    public static void startActivity(Activity activity, String title, boolean multipleChoice, List<? extends Media> mediaList, boolean showSecret){
        Intent intent = new Intent(activity, PickActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("multiple_choice", multipleChoice);
        intent.putExtra("show_secret", showSecret);
        if (mediaList != null) {
            for (int i = 0; i < mediaList.size(); i++) {
                excludeMediaMap.put(mediaList.get(i).md5, true);
            }
        }
        // Request code 100 is used by both start methods; here the result returns to the calling
        // activity.
        activity.startActivityForResult(intent, 100);
        activity.overridePendingTransition(R.anim.slide_in_up, 0);
    }

    public static void startActivity(Fragment fragment, String title, String rightText, boolean multipleChoice, List<? extends Media> mediaList){
        Intent intent = new Intent(fragment.getActivity(), PickActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("right_text", rightText);
        intent.putExtra("multiple_choice", multipleChoice);
        if (mediaList != null) {
            for (int i = 0; i < mediaList.size(); i++) {
                excludeMediaMap.put(mediaList.get(i).md5, true);
            }
        }
        // Starting through the fragment routes the result back to that fragment instead of its
        // activity.
        fragment.startActivityForResult(intent, 100);
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_up, 0);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the screen alone decides whether back closes the picker.
        screen.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-down exit animation is set after super.finish so it applies to this closing
        // transition.
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppModel appModel = (AppModel) App.getInstance().getBean("app_model");
        // The early return leaves presenter and screen unbuilt, so nothing below runs for a user
        // without a profile.
        if (appModel.getProfile() == null) {
            SplashActivity.go(this);
            finish();
            return;
        }

        setContentView(R.layout.activity_pick);

        Intent intent = getIntent();

        // A pick intent ignores the title, right_text and multiple_choice extras, but show_secret
        // is still read for every launch.
        boolean isPickIntent = IntentUtils.isPickIntent(intent);
        String title;
        String rightText = null;
        boolean multipleChoice = false;
        boolean showSecret = intent.getBooleanExtra("show_secret", false);
        if(isPickIntent){
            title = getString(R.string.pick_photo);
        } else {
            // multiple_choice defaults to true for a normal launch without the extra, while a pick
            // intent is always single choice.
            multipleChoice = intent.getBooleanExtra("multiple_choice", true);
            title = intent.getStringExtra("title");
            rightText = intent.getStringExtra("right_text");
        }

        // The static map itself is passed, not a copy made here, so later changes to
        // excludeMediaMap are seen by the same map object.
        presenter = new PickPresenter(this, excludeMediaMap, showSecret);
        screen = new PickScreen(this, getWindow().getDecorView(), presenter,
                getRequestManager(), multipleChoice, title, rightText);

        ((TagModel)App.getInstance().getBean("session_tag_model")).loadTags(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Tag>>() {
                    @Override
                    public void call(List<Tag> tags) {
                        // Guards the tag callback with a null check on screen before setting the
                        // loaded tags.
                        if (screen != null) {
                            screen.setTags(tags);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        screen.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Only delegates to super; no picker state is saved here.
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super so the next launch sees only the exclusions passed to its own
        // startActivity call; kept while the screen is recreated for a configuration change.
        if (!isChangingConfigurations()) {
            excludeMediaMap.clear();
        }
        super.onDestroy();
    }
}
