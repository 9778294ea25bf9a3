/*
 * Lets the user collect the media for a story and returns the chosen resources to the caller in
 * the "resources" extra. onCreate builds the screen and presenter and subscribes handlers to the
 * grid's add clicks, count changes and item changes, and to the submit and back clicks. It then
 * either fills the grid from an incoming "resources" extra or opens PickActivity at once. Picker
 * results come back through onActivityResult, ResourceLoader turns them into resources, and they
 * are added to the grid up to a cap of twenty. hasPendingChanges decides whether a back press asks
 * before discarding.
 */
package lorriren.ui.feature.story;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.core.util.Pair;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import lorriren.R;
import lorriren.model.LibModel;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem;
import lorriren.model.data.Resource;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.mosaic.context.MosaicContext;
import lorriren.presentation.result.ActivityResultParser;
import lorriren.ui.base.BaseActivity;
import lorriren.ui.feature.pick.PickActivity;
import lorriren.util.analytics.Analytics;
import lorriren.util.rx.subscriber.ResultSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import solid.util.DialogUtils;
import solid.util.Toaster;

import java.util.ArrayList;
import java.util.List;

public class StoryAddActivity extends BaseActivity<StoryAddPresenter, StoryAddScreen> {

    /**
     * Looked up in the constructor, before onCreate, so it is ready when onCreate and the
     * add-photos handler map resource media ids to Media objects.
     */
    private LibModel sessionModel;
    /**
     * Becomes true once a result adds resources or the grid reports an item change. While it is
     * false, back closes the screen without asking.
     */
    private boolean hasPendingChanges;

    public StoryAddActivity() {
        sessionModel = (LibModel) ServiceLocator.getInstance().get("session_lib_model");
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_add);
        screen = new StoryAddScreen(getWindow().getDecorView(), new MosaicContext(this));
        presenter = new StoryAddPresenter();
        // Each handler comes from one of the create...Action factories below and is subscribed
        // through the base class's subscribe.
        subscribe(((StoryAddScreen) screen).mediaGrid.addClicks, createAddPhotosAction());
        subscribe(((StoryAddScreen) screen).mediaGrid.countChanges, createPhotoCountAction());
        subscribe(((StoryAddScreen) screen).submitClicks, createSubmitAction());
        subscribe(((StoryAddScreen) screen).backClicks, createBackClickAction());
        subscribe(((StoryAddScreen) screen).mediaGrid.itemChanges, createMarkDirtyAction());

        // With incoming resources, the grid is filled directly and no picker opens. Without them,
        // the picker starts at once, preselecting any media the grid already holds.
        Parcelable[] resources = this.getIntent().getParcelableArrayExtra("resources");
        if (resources != null && resources.length > 0) {
            final List<Resource> list = new ArrayList<>(resources.length);
            for (Parcelable res : resources) {
                list.add((Resource) res);
            }
            ((StoryAddScreen) screen).mediaGrid.addResources(list);
        } else {
            List<Resource> data = ((StoryAddScreen) screen).mediaGrid.getResources();
            List<Media> mediaList = new ArrayList<>();
            for (Resource res : data) {
                if (res.isMedia()) {
                    mediaList.add(sessionModel.getMedia(res.mediaId));
                }
            }
            PickActivity.start(this, getString(R.string.add_photo), true, mediaList, null, false);
        }
    }

    @Override protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // Every activity result, whatever its request code, goes through ActivityResultParser and
        // ResourceLoader. The subscriber receives a pair holding an optional message and the
        // loaded resources.
        ResourceLoader.load(StoryAddActivity.this, ActivityResultParser.parse(requestCode, resultCode, data))
                .b(Schedulers.b())
                .a(AndroidSchedulers.mainThread())
                .b(new ResultSubscriber<Pair<String, List<Resource>>>(this) {
                    @Override public void n_() {

                    }

                    @Override
                    public void a_(Pair<String, List<Resource>> result) {
                        // Closes with RESULT_CANCELED when the grid is empty and nothing was
                        // loaded. For example, 0 in the grid plus 0 loaded gives 0, so the
                        // activity finishes; 0 plus 3 gives 3, so it continues.
                        int count = ((StoryAddScreen) screen).mediaGrid.getResources().size();
                        int newCount = count + result.second.size();
                        if (newCount == 0) {
                            setResult(RESULT_CANCELED);
                            finish();
                            return;
                        }
                        // Only a non-empty result counts as a change, so a picker that returns
                        // nothing over an existing grid leaves the flag unchanged.
                        if (result.second.size() > 0) {
                            hasPendingChanges = true;
                        }

                        int rcvdCount = ((StoryAddScreen) screen).mediaGrid.getResources().size();
                        // The grid is capped at twenty. With 15 in the grid and 8 loaded, 15 + 8 =
                        // 23 is over 20, so a toast explains the limit and only the first 20 - 15
                        // = 5 are added.
                        if (rcvdCount + result.second.size() > 20) {
                            Toaster.show(StoryAddActivity.this, R.string.stories_toast_choseFirstTwenty_title);
                            int remainCount = 20 - ((StoryAddScreen) screen).mediaGrid.getResources().size();
                            ((StoryAddScreen) screen).mediaGrid.addResources(result.second.subList(0, remainCount));
                        } else {
                            ((StoryAddScreen) screen).mediaGrid.addResources(result.second);
                        }
                        // A non-empty message from the loader is shown after the grid has been
                        // updated.
                        if (!TextUtils.isEmpty(result.first)) {
                            Toaster.show(StoryAddActivity.this, result.first);
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // With pending changes, a dialog shows the cancel_add_media_to_story prompt. Its two
        // callbacks are dismissDialog and onDiscardConfirmed, and only onDiscardConfirmed closes
        // the activity.
        if (hasPendingChanges) {
            new MaterialDialog.Builder(this).b(R.string.cancel_add_media_to_story).g(R.string.general_cancel)
                    .d(R.string.general_abandon)
                    .b(StoryAddActivity::dismissDialog)
                    .a(this::onDiscardConfirmed)
                    .c();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    //region actions

    static void dismissDialog(MaterialDialog dialog, DialogAction action) {
        DialogUtils.dismiss(dialog);
    }

    /**
     * A confirmed discard returns RESULT_CANCELED, the same result as a back press with no
     * changes.
     */
    void onDiscardConfirmed(MaterialDialog dialog, DialogAction action) {
        setResult(RESULT_CANCELED);
        finish();
    }

    private Action1<Void> createMarkDirtyAction() {
        return this::onMarkDirty;
    }

    void onMarkDirty(Void aVoid) {
        hasPendingChanges = true;
    }

    private Action1<Void> createBackClickAction() {
        return this::onBackClicked;
    }

    /**
     * The screen's back click takes the same path as the system back key, including the
     * confirmation dialog.
     */
    void onBackClicked(Void aVoid) {
        onBackPressed();
    }

    private Action1<Void> createSubmitAction() {
        return this::onSubmit;
    }

    /**
     * Analytics records every submit attempt, including ones rejected for having fewer than two
     * items. With 1 item a toast shows and the screen stays open. With 2 or more, the resources
     * are returned with RESULT_OK and the activity finishes.
     */
    void onSubmit(Void aVoid) {
        Analytics.storyAddSubmit();
        final int count = ((StoryAddScreen) screen).mediaGrid.getResources().size();
        if (count < 2) {
            Toaster.show(this, R.string.stories_toast_belowLimit_title);
        } else {
            List<Resource> resources = ((StoryAddScreen) screen).mediaGrid.getResources();
            // The list is copied into a typed Resource array, which putExtra stores as a
            // Parcelable array. This is the same form onCreate reads back with
            // getParcelableArrayExtra.
            Resource[] result = new Resource[resources.size()];
            for (int i = 0, L = resources.size(); i < L; ++i) {
                result[i] = resources.get(i);
            }

            Intent data = new Intent();
            data.putExtra("resources", result);
            setResult(RESULT_OK, data);

            finish();
        }
    }

    private Action1<Integer> createPhotoCountAction() {
        return this::showPhotoCount;
    }

    /**
     * Retitles the screen with the count reported by the grid, formatted through
     * general_photoCountMedia.
     */
    void showPhotoCount(Integer photoCount) {
        ((StoryAddScreen) screen).setTitle(getString(R.string.general_photoCountMedia, photoCount));
    }

    private Action1<Void> createAddPhotosAction() {
        return this::onAddPhotosClick;
    }

    /**
     * The picker is refused only when the grid already holds more than 20. At exactly 20 it still
     * opens, and onActivityResult applies the cap to what comes back.
     */
    void onAddPhotosClick(Void v) {
        if (((StoryAddScreen) screen).mediaGrid.getCount() > 20) {
            Toaster.show(this, R.string.stories_toast_beyondLimit_title);
            return;
        }
        List<Resource> datas = ((StoryAddScreen) screen).mediaGrid.getResources();
        List<Media> resources = new ArrayList<>();
        // Only media resources whose Media is found in sessionModel are passed to the picker as
        // preselected. The first of them, if any, is passed as a separate argument.
        for (Resource resource : datas) {
            if (resource.isMedia()) {
                MediaItem media = sessionModel.getMedia(resource.mediaId);
                if (media != null) {
                    resources.add(media);
                }
            }
        }
        PickActivity.start(this, this.getString(R.string.add_photo), true, resources, resources.size() > 0 ? resources.get(0) : null, false);
    }

    //endregion
}
