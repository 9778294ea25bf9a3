/*
 * Lets the user build the photo list for a story. Resources come in through the "resources" intent
 * extra; when there are none, the picker opens at once. Picker results come back through
 * onActivityResult, are turned into resources by StoryPresenters.getResources and are appended to
 * the screen's adapter, capped at 12 in total. onCreate wires adapter and screen events to actions
 * that update the title count, reopen the picker, confirm or cancel. Confirming returns the list
 * with RESULT_OK under the same "resources" key, and the shared changed flag decides whether
 * leaving asks for confirmation first.
 */
package lorriren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import lorriren.App;
import lorriren.model.LibModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.Resource;
import lorriren.model.media.MediaLoader;
import lorriren.presenters.Presenters;
import lorriren.presenters.StoryPresenters;
import lorriren.ui.MvpGlideActivity;
import lorriren.ui.presenter.StoryAddPresenter;
import lorriren.ui.screen.StoryAddScreen;
import lorriren.util.analytics.AnalyticKit;
import lorriren.util.rx.observable.ToastErrorSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import solid.util.ToastUtils;

import tc.lorriren.R;

public class StoryAddActivity
        extends MvpGlideActivity<StoryAddPresenter, StoryAddScreen> {

    /**
     * Set by any adapter edit or non-empty pick result and never cleared; onBackPressed reads it
     * to decide whether to ask before discarding.
     */
    boolean changed;

    /**
     * Session model taken from the App bean registry when the activity is constructed;
     * Resource.toMedia needs it to turn resources back into media for the picker.
     */
    LibModel libModel = (LibModel) App.getInstance()
            .getBean("session_lib_model");

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_add);

        screen = new StoryAddScreen(
                getWindow().getDecorView(),
                new MediaLoader(this),
                getRequestManager());
        presenter = new StoryAddPresenter();

        // The pick, count and changed events come from the adapter, while ok and cancel come from
        // the screen; each is bound to the action built by the matching provide method below.
        connect(screen.adapter.pickClickEvent, providePickClickAction());
        connect(screen.adapter.countEvent, provideCountAction());
        connect(screen.okClickEvent, provideOkClickAction());
        connect(screen.cancelClickEvent, provideCancelClickAction());
        connect(screen.adapter.changedEvent, provideChangedAction());

        Parcelable[] resourcesParcel =
                getIntent().getParcelableArrayExtra("resources");
        // With resources from the caller the adapter is filled directly. With a missing or empty
        // extra the picker starts instead, and an empty pick result then closes this activity in
        // onActivityResult.
        if (resourcesParcel != null && resourcesParcel.length > 0) {
            List<Resource> resourceList =
                    new ArrayList<>(resourcesParcel.length);
            for (Parcelable p : resourcesParcel) {
                // Each element is cast, so the extra must hold only Resource objects, the same
                // array type the ok action sends back.
                resourceList.add((Resource) p);
            }
            screen.adapter.addResourceList(resourceList);
        } else {
            // Gathers the media resources already in the adapter and passes them to the picker,
            // the same way the pick action does.
            List<Resource> list = screen.adapter.getResourceList();
            List<CloudMedia> cloudMediaList = new ArrayList<>();
            for (Resource resource : list) {
                if (resource.isMedia()) {
                    cloudMediaList.add(Resource.toMedia(libModel, resource));
                }
            }
            PickActivity.startActivity(StoryAddActivity.this, "添加照片", true,
                    cloudMediaList, false);
        }
    }

    @NonNull private Action1<Void> provideChangedAction() {
        return new Action1<Void>() {
            @Override public void call(Void aVoid) {
                changed = true;
            }
        };
    }

    @NonNull private Action1<Void> provideCancelClickAction() {
        return new Action1<Void>() {
            @Override public void call(Void aVoid) {
                onBackPressed();
            }
        };
    }

    @NonNull private Action1<Void> provideOkClickAction() {
        return new Action1<Void>() {
            @Override public void call(Void aVoid) {
                AnalyticKit.storyEditPhotoChange();

                // A story needs at least two resources; with zero or one, a toast is shown and the
                // activity stays open.
                if (screen.adapter.getResourceList().size() < 2) {
                    ToastUtils.show(StoryAddActivity.this, "最少需要两张图片");
                } else {
                    List<Resource> resourceList =
                            screen.adapter.getResourceList();
                    // Copied into an array so it can travel as a Parcelable array extra, matching
                    // how getParcelableArrayExtra reads it in onCreate.
                    Resource[] resources = new Resource[resourceList.size()];
                    for (int i = 0, size = resourceList.size(); i < size; ++i) {
                        resources[i] = resourceList.get(i);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("resources", resources);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        };
    }

    @NonNull private Action1<Integer> provideCountAction() {
        return new Action1<Integer>() {
            @Override public void call(Integer integer) {
                // The title shows the count the adapter reports, so a count of 5 gives "5张照片".
                screen.setTitle(String.format("%d张照片", integer));
            }
        };
    }

    @NonNull private Action1<Void> providePickClickAction() {
        return new Action1<Void>() {
            @Override public void call(Void aVoid) {
                // The picker opens only while the adapter reports 12 items or fewer; above that, a
                // toast about the 12-photo limit is shown instead.
                if (screen.adapter.getItemCount() > 12) {
                    ToastUtils.show(StoryAddActivity.this,
                            "单个音乐相册最多支持12张照片");
                } else {
                    List<Resource> list =
                            screen.adapter.getResourceList();
                    List<CloudMedia> cloudMediaList = new ArrayList<>();
                    for (Resource resource : list) {
                        if (resource.isMedia()) {
                            CloudMedia media = Resource.toMedia(libModel, resource);
                            // Resources that toMedia returns as null are left out of the list
                            // handed to the picker.
                            if (media != null) {
                                cloudMediaList.add(media);
                            }
                        }
                    }
                    PickActivity.startActivity(StoryAddActivity.this, "添加照片", true,
                            cloudMediaList, false);
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // The request and result codes are parsed into a pick result, resolved into resources by
        // StoryPresenters.getResources and delivered on the main thread; ToastErrorSubscriber
        // shows errors as toasts.
        StoryPresenters.getResources(this,
                Presenters.parsePickResult(requestCode, resultCode, data))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastErrorSubscriber<Pair<String, List<Resource>>>(
                        this) {
                    @Override public void onCompleted() {

                    }

                    @Override
                    public void onNext(Pair<String, List<Resource>> result) {
                        int count = screen.adapter.getResourceList().size();
                        // Nothing picked and nothing already in the adapter would leave the story
                        // empty, so the activity closes as cancelled; this is what happens when
                        // the first pick started from onCreate yields nothing.
                        if (result.second.size() + count == 0) {
                            setResult(RESULT_CANCELED);
                            finish();
                        } else {
                            if (result.second.size() > 0) {
                                changed = true;
                            }

                            int i = screen.adapter.getResourceList().size();
                            // Caps the total at 12. With 10 in the adapter and 5 picked, 15
                            // exceeds 12, so after a toast subList(0, 12 - 10) adds only the first
                            // 2.
                            if (result.second.size() + i > 12) {

                                ToastUtils.show(StoryAddActivity.this,
                                        "单个音乐相册最多支持12张，已选择前12张照片制作");

                                screen.adapter.addResourceList(result.second.subList(0,
                                        12 - screen.adapter.getResourceList().size()));
                            } else {
                                screen.adapter.addResourceList(result.second);
                            }
                            // The pair's first element is an optional message from getResources,
                            // shown only when it is not empty.
                            if (!TextUtils.isEmpty(result.first)) {
                                ToastUtils.show(StoryAddActivity.this,
                                        result.first);
                            }
                        }
                    }
                });
    }

    @Override public void onBackPressed() {
        // With unsaved changes a dialog appears: the negative button only closes it, and the
        // positive one finishes the activity as cancelled. Without changes the activity finishes
        // as cancelled at once.
        if (changed) {
            new MaterialDialog.Builder(this)
                    .content("放弃对照片做的修改么？")
                    .negativeText(R.string.cancel)
                    .positiveText(R.string.abandon)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                @NonNull DialogAction which) {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    })
                    .show();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
