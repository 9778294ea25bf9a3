/*
 * Lets the user build the list of media resources for a story and returns that list to the caller.
 * The screen's adapter holds the list. onCreate wires the adapter's add, count and change streams
 * and the OK and cancel clicks to handlers, then either shows resources passed in the intent or
 * opens the media picker at once. Picker results arrive in onActivityResult, are resolved into
 * resources off the main thread and merged into the adapter under the StoryImagesMaxCount limit.
 * hasChanges decides whether leaving asks for confirmation, and onDoneClick returns the list only
 * when it holds between 2 and the limit items.
 */
package lorriren.music.feature;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.core.util.Pair;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import lorriren.ActivityResultParser;
import lorriren.ActivitySubscriber;
import lorriren.ActivityTransition;
import rx.functions.Action1;
import lorriren.BeanKeys;
import rx.schedulers.Schedulers;
import lorriren.ResourceResolver;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator;
import lorriren.ServiceLocator2;
import lorriren.model.AppModel;
import lorriren.model.LibraryModel;
import lorriren.model.data.MediaItem2;
import lorriren.model.data.Media;
import lorriren.model.data.Resource;
import lorriren.common.util.DialogUtils;
import lorriren.common.util.ToastUtils;
import lorriren.music.R;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.module.proxy.MusicalStoryProxy;
import lorriren.presentation.ui.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

public class StoryAddActivity extends BaseActivity2<StoryAddPresenter, StoryAddScreen> {
    /**
     * When PatchProxy supports a method through this hook, the call is dispatched to the patch and
     * the body is skipped.
     */
    public static ChangeQuickRedirect redirectHolder;

    /**
     * Becomes true when a merge adds or removes resources or the adapter reports a data change.
     * Only onBackPressed reads it.
     */
    private boolean hasChanges;
    private LibraryModel sessionLibrary;

    public StoryAddActivity() {
        super();
        // Taken from ServiceLocator at construction, so the session library must be registered
        // before this activity is created. It maps resource media ids back to media items for the
        // picker.
        this.sessionLibrary = (LibraryModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_LIB_MODEL);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, redirectHolder, false, 5241, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, redirectHolder, false, 5241, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_add);

        screen = new StoryAddScreen(getWindow().getDecorView(), new MediaLoader(this));
        presenter = new StoryAddPresenter();

        // The adapter streams and the screen clicks are wired before the adapter gets its first
        // items below.
        connect(screen.adapter.addMediaClicks, createPickMediaAction());
        connect(screen.adapter.countChanges, createCountAction());
        connect(screen.okClicks, createDoneAction());
        connect(screen.cancelClicks, createBackAction());
        connect(screen.adapter.dataChanges, createSelectionChangeAction());

        Parcelable[] apiResources = getIntent().getParcelableArrayExtra("resources");
        // Resources from the intent prefill the list. Each Parcelable is cast to Resource, so the
        // caller must pass only Resource items.
        if (apiResources != null && apiResources.length > 0) {
            List<Resource> resources = new ArrayList<>(apiResources.length);
            for (Parcelable r : apiResources) {
                resources.add((Resource) r);
            }
            screen.adapter.setItems(resources);
        } else {
            // With no resources passed in, the current adapter items are mapped to media items and
            // the picker opens straight away.
            List<Resource> resources = screen.adapter.getItems();
            List<MediaItem2> mediaItems = new ArrayList<>();
            for (Resource r : resources) {
                if (r.isMedia()) {
                    mediaItems.add(sessionLibrary.findMedia(r.mediaId));
                }
            }
            ServiceLocator2.getProxy(MusicalStoryProxy.class).startPickActivityForResult(this, getString(R.string.media_action_addMedia), true, mediaItems, null, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, redirectHolder, false, 5242, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, redirectHolder, false, 5242, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // In the pair from parsePickResult, first is the list of picked media items. second, when
        // not null, is a list of resources whose count is subtracted from the total below and
        // which is passed to updateItems.
        Pair result = ActivityResultParser.parsePickResult(requestCode, resultCode, data);
        // Resolution runs on the io scheduler, and results are delivered on the main thread, where
        // the adapter is updated.
        ResourceResolver.resolve(this, (List<MediaItem2>) result.first).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActivitySubscriber<Pair<String, List<Resource>>>(this) {
            public static ChangeQuickRedirect redirectHolder;

            @Override
            public void onNext(Pair<String, List<Resource>> newData) {
                if (PatchProxy.isSupport(new Object[]{newData}, this, redirectHolder, false, 5257, new Class[]{Pair.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{newData}, this, redirectHolder, false, 5257, new Class[]{Pair.class}, Void.TYPE);
                    return;
                }

                // Any new resource, or any non-empty second list, marks the story as changed.
                if (newData.second.size() > 0 || (result.second != null && ((List<Resource>) result.second).size() > 0)) {
                    hasChanges = true;
                }

                final int needBeAdded, curMax;

                // With 5 items, 3 new and 1 in the second list, the total becomes 5 + 3 - 1 = 7.
                // With a limit of 9, the room is 9 - 5 + 1 = 5.
                if (result.second != null) {
                    int poolCount =  screen.adapter.getItems().size() + newData.second.size() - ((List<Resource>) result.second).size();
                    needBeAdded = poolCount;
                    curMax = (AccountManager.getInstance().getInt(AppModel.ConfigKeys.StoryImagesMaxCount) - screen.adapter.getItems().size()) + ((List<Resource>) result.second).size();
                } else {
                    // Without a second list, 5 items plus 3 new give a total of 8, and the room is
                    // the limit minus 5.
                    needBeAdded = screen.adapter.getItems().size() + newData.second.size();
                    curMax = AccountManager.getInstance().getInt(AppModel.ConfigKeys.StoryImagesMaxCount) - screen.adapter.getItems().size();
                }

                // Nothing would be left in the story, so close without updating
                if (needBeAdded <= 0) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }

                // Over the limit, only the first curMax new resources are kept and a toast shows
                // that count. For example, with a limit of 9, 8 items and 4 new, the total of 12
                // exceeds 9, curMax is 1, and one new resource is kept.
                if (needBeAdded > AccountManager.getInstance().getInt(AppModel.ConfigKeys.StoryImagesMaxCount)) {
                    ToastUtils.show(StoryAddActivity.this, getResources().getString(R.string.stories_add_over_max_count_toast, curMax, curMax));
                    screen.adapter.updateItems(newData.second.subList(0, curMax), (List<Resource>) result.second);
                } else {
                    screen.adapter.updateItems(newData.second, (List<Resource>) result.second);
                }

                // A non-empty first string from the resolver is shown as a toast after the merge.
                if (!TextUtils.isEmpty(newData.first)) {
                    ToastUtils.show(StoryAddActivity.this, newData.first);
                }
            }

            // Completion needs no action, because all merging happens in onNext.
            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, redirectHolder, false, 5243, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectHolder, false, 5243, new Class[0], Void.TYPE);
            return;
        }
        // With unsaved changes, a dialog is shown. Abandoning ends with RESULT_CANCELED through
        // onDiscardConfirmed, while cancelling only dismisses the dialog.
        if (hasChanges) {
            new MaterialDialog.Builder(this).d(R.string.media_alert_willNotSaveRevision_title).h(R.string.general_cancel).f(R.string.general_abandon).b(StoryAddActivity::onDiscardCancelled).a(this::onDiscardConfirmed).d();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, redirectHolder, false, 5244, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectHolder, false, 5244, new Class[0], Void.TYPE);
            return;
        }
        // Every exit goes through here and gets the close transition, whether it comes from
        // cancel, discard, done or an empty merge.
        super.finish();
        ActivityTransition.applyCloseTransition(this);
    }

    /**
     * Each create method returns a method reference to a handler unless a patch supplies the
     * action instead.
     */
    private Action1<Void> createSelectionChangeAction() {
        if (PatchProxy.isSupport(new Object[0], this, redirectHolder, false, 5245, new Class[0], Action1.class)) {
            return (Action1)PatchProxy.accessDispatch(new Object[0], this, redirectHolder, false, 5245, new Class[0], Action1.class);
        }else{
            return this::onSelectionChanged;
        }
    }

    private Action1<Void> createDoneAction() {
        if (PatchProxy.isSupport(new Object[0], this, redirectHolder, false, 5247, new Class[0], Action1.class)) {
            return (Action1)PatchProxy.accessDispatch(new Object[0], this, redirectHolder, false, 5247, new Class[0], Action1.class);
        }else{
            return this::onDoneClick;
        }
    }

    private Action1<Void> createBackAction() {
        if (PatchProxy.isSupport(new Object[0], this, redirectHolder, false, 5246, new Class[0], Action1.class)) {
            return (Action1)PatchProxy.accessDispatch(new Object[0], this, redirectHolder, false, 5246, new Class[0], Action1.class);
        }else{
            return this::onBackClick;
        }
    }

    /**
     * Cancel clicks share the back-button logic, including the discard prompt.
     */
    final void onBackClick(Void ignore) {
        onBackPressed();
    }

    final void onDoneClick(Void ignore) {
        final int totalCount = screen.adapter.getItems().size();
        // A story needs at least 2 items. With 1 or 0, a toast is shown and the activity stays
        // open.
        if (totalCount < 2) {
            ToastUtils.show(this, R.string.stories_toast_belowLimit_title);
            return;
        } else if (totalCount > AccountManager.getInstance().getInt(AppModel.ConfigKeys.StoryImagesMaxCount)) {
            ToastUtils.showLong(this, getResources().getString(R.string.media_pick_selected_max, AccountManager.getInstance().getInt(AppModel.ConfigKeys.StoryImagesMaxCount)));
            return;
        }
        List<Resource> data = screen.adapter.getItems();
        // Copied into an array because the result carries a Parcelable array under resources.
        // onCreate reads the same key, so a returned list can be passed back in as input.
        Resource[] resources = new Resource[data.size()];
        for (int i = 0, count = data.size(); i < count; i++) {
            resources[i] = data.get(i);
        }

        Intent intent = new Intent();
        intent.putExtra("resources", resources);
        setResult(RESULT_OK, intent);
        finish();
    }


    private Action1<Integer> createCountAction() {
        if (PatchProxy.isSupport(new Object[0], this, redirectHolder, false, 5248, new Class[0], Action1.class)) {
            return (Action1)PatchProxy.accessDispatch(new Object[0], this, redirectHolder, false, 5248, new Class[0], Action1.class);
        }else{
            return this::showPhotoCount;
        }
    }

    /**
     * Receives the adapter's count and shows it in the title through the general_photoCountMedia
     * string.
     */
    final void showPhotoCount(Integer integer) {
        screen.setTitle(getString(R.string.general_photoCountMedia, integer));
    }

    private Action1<Void> createPickMediaAction() {
        if (PatchProxy.isSupport(new Object[0], this, redirectHolder, false, 5249, new Class[0], Action1.class)) {
            return (Action1)PatchProxy.accessDispatch(new Object[0], this, redirectHolder, false, 5249, new Class[0], Action1.class);
        }else{
            return this::openMediaPicker;
        }
    }

    /**
     * Maps the current media resources back to media items to pass to the picker. Ids with no
     * match in the session library are skipped.
     */
    final void openMediaPicker(Void ignore) {
        List<MediaItem2> mediaItems = new ArrayList<>();
        for (Resource sResource : screen.adapter.getItems()) {
            if (sResource.isMedia()) {
                MediaItem2 mediaItem = sessionLibrary.findMedia(sResource.mediaId);
                if (mediaItem != null) {
                    mediaItems.add(mediaItem);
                }
            }
        }

        // The first found media item is passed as a separate argument, or null when none was
        // found.
        ServiceLocator2.getProxy(MusicalStoryProxy.class).startPickActivityForResult(this, getString(R.string.media_action_addMedia), true, mediaItems, mediaItems.size() > 0 ? (Media) mediaItems.get(0) : null, false, false, true);
    }

    /**
     * Any adapter data change counts as an edit for the back-button prompt.
     */
    final void onSelectionChanged(Void ignore) {
        hasChanges = true;
    }

    /**
     * Static because it only dismisses the dialog and leaves the activity open.
     */
    static final void onDiscardCancelled(final MaterialDialog dialog, DialogAction which) {
        DialogUtils.dismiss(dialog);
    }

    /**
     * Discards the edits by finishing with RESULT_CANCELED, the same result as leaving with no
     * changes.
     */
    final void onDiscardConfirmed(final MaterialDialog dialog, DialogAction which) {
        setResult(RESULT_CANCELED);
        finish();
    }
}
