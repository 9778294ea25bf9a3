/*
 * Runs a full-screen story preview in one of two modes, chosen by the "preview_type" extra. In
 * create mode the story page loads at once and a create button is shown. In preview mode the story
 * is loaded by the id extra and a preview page is shown. onCreate must bind the StoriesRepository
 * before reading extras and building the StoryPreviewScreen, because both of those steps need that
 * shared repository. Menu actions (reorder, background music, share, delete) and the rename flow
 * write their results into the repository and then ask the screen to reload. Each method first
 * checks PatchProxy with the static patchRedirect; when that check succeeds, the call is passed to
 * accessDispatch and the normal body is skipped.
 */
package lorriren.music.feature;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import lorriren.SimpleSubscriber2;
import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import lorriren.model.api.Api;
import lorriren.ResponseUnwrapper;
import lorriren.StoryNavigator;
import lorriren.Analytics2;
import lorriren.ActivitySubscriber;
import lorriren.WindowUtils;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import lorriren.ServiceLocator2;
import lorriren.common.util.ToastUtils;
import lorriren.common.util.DialogUtils;
import lorriren.common.util.IntentUtils;
import lorriren.model.AppModel;
import lorriren.model.data.Resource;
import lorriren.model.data.Story;
import lorriren.music.R;
import lorriren.presentation.module.proxy.MusicalStoryProxy;
import lorriren.presentation.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StoryPreviewActivity extends BaseActivity {
    /**
     * Read by every PatchProxy.isSupport check below; each anonymous class declares its own field
     * of the same name for its own methods.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created in onCreate only after the repository is bound. Lifecycle callbacks such as onResume
     * and onDestroy dereference it without a null check.
     */
    StoryPreviewScreen screen;
    /**
     * Shared with the screen and with every action. It holds the story id, title, background music
     * id and resource list that those actions read and rewrite.
     */
    StoriesRepository repository;
    /**
     * True only when "preview_type" is 1. It chooses between the create and preview layouts and is
     * passed to the screen's menu.
     */
    public boolean fromCreate;
    /**
     * Set to true once a rename dialog returns a new title.
     */
    public boolean storyRenamed;
    /**
     * The raw "from" extra, which may be null. onCreate hands it to the repository before the
     * visit event is logged.
     */
    public String fromSource;

    /**
     * Opens create mode without an id extra, so readIntentExtras returns before it would check for
     * a missing id.
     */
    static public void startCreate(Activity activity) {
        // Static entry points pass null as the target and true as the static flag to PatchProxy.
        if (PatchProxy.isSupport(new Object[]{activity}, null, patchRedirect, true, 5356, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, patchRedirect, true, 5356, new Class[]{Activity.class}, Void.TYPE);
        } else {
            Intent intent = new Intent(activity, StoryPreviewActivity.class);
            intent.putExtra("preview_type", 1);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens preview mode for one story. instanceShare is stored on the repository by
     * readIntentExtras.
     */
    static public void startPreview(Context context, long storyId, boolean instanceShare, String from) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(storyId), new Byte(instanceShare ? (byte) 1 : (byte) 0), from}, null, patchRedirect, true, 5357, new Class[]{Context.class, Long.TYPE, Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(storyId), new Byte(instanceShare ? (byte) 1 : (byte) 0), from}, null, patchRedirect, true, 5357, new Class[]{Context.class, Long.TYPE, Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, StoryPreviewActivity.class);
        intent.putExtra("id", storyId);
        intent.putExtra("instanceShare", instanceShare);
        intent.putExtra("from", from);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }
        // Value 2 matches the default used by readIntentExtras, so an intent without this extra is
        // also treated as a preview.
        intent.putExtra("preview_type", 2);

        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity, such as an application or service context.
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The setup order matters: repository, then extras, then screen, then listeners, then the
     * initial page. Each step uses state written by the step before it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 5358, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 5358, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_preview);
        bindRepository();
        // When the id extra is missing, finish() only schedules closing, so the rest of onCreate
        // still runs for that launch.
        readIntentExtras();
        // Built after readIntentExtras so the repository already holds the story id when the
        // screen receives it.
        screen = new StoryPreviewScreen(this, repository);
        bindListeners();
        // Needs both screen and fromCreate, so it must come after the two calls above.
        updateCreateButton();

        // Applied after readIntentExtras has filled fromSource, and before the repository's
        // tracking source is read for the visit event.
        repository.setFromSource(fromSource);
        Analytics2.logEvent("visit", repository.getTrackingSource(), "preview");
    }

    /**
     * In create mode the story page is shown at once. In preview mode the page waits for
     * loadStoryTitle's asynchronous load.
     */
    private void updateCreateButton() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5359, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5359, new Class[0], Void.TYPE);
            return;
        }
        if (fromCreate) {
            screen.loadStoryPage();
            screen.createStory.setVisibility(View.VISIBLE);
        } else {
            loadStoryTitle();
            screen.createStory.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the story, copies its title into the repository, and only then shows the preview page,
     * so that page can use the title.
     */
    private void loadStoryTitle() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5360, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5360, new Class[0], Void.TYPE);
        } else {
            // The result is delivered on the main thread because the callback touches the screen.
            // ActivitySubscriber is given this activity.
            repository.loadStory().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ActivitySubscriber<Story>(this) {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void onNext(Story story) {
                            if (PatchProxy.isSupport(new Object[]{story}, this, patchRedirect, false, 5381, new Class[]{Story.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{story}, this, patchRedirect, false, 5381, new Class[]{Story.class}, Void.TYPE);
                                return;
                            }
                            repository.setTitle(story.title);
                            screen.loadPreviewPage();
                        }
                    });
        }
    }

    /**
     * Fills fromCreate and fromSource from the launching intent. Outside create mode it also
     * copies the story id and share flag into the repository.
     */
    public void readIntentExtras() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5361, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5361, new Class[0], Void.TYPE);
            return;
        }
        // Any value other than 1, including a missing extra, which defaults to 2, means preview
        // mode.
        fromCreate = getIntent().getIntExtra("preview_type", 2) == 1;
        fromSource = getIntent().getStringExtra("from");
        if (fromCreate) {
            return;
        }
        final long storyId = getIntent().getLongExtra("id", -1);
        final boolean instanceShare = getIntent().getBooleanExtra("instanceShare", false);
        // -1 is the default for a missing id. In that case the activity closes and the repository
        // is left without a story id.
        if (storyId == -1) {
            finish();
        } else {
            repository.setInstanceShare(instanceShare);
            repository.setStoryId(storyId);
        }
    }

    /**
     * Wires screen events to handlers. Every handler either rewrites repository state before
     * reloading the page, or opens another screen or dialog.
     */
    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5362, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5362, new Class[0], Void.TYPE);
            return;
        }
        // A click on the more control shows the menu. fromCreate is passed so the screen can shape
        // the menu for the current mode.
        connect(screen.moreClicks, (Action1<Void>) this::applyCreateMode);
        screen.setMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 5382, new Class[]{MenuItem.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 5382, new Class[]{MenuItem.class}, Boolean.TYPE);
                }
                // Request code 1 for the reorder screen is the case handled in onActivityResult.
                // The handler returns true for any item, whether or not it matched.
                if (item.getItemId() == R.id.action_adjust_order) {
                    StoryNavigator.startAdjustOrder(StoryPreviewActivity.this, repository.getResourceList(), 1);
                } else if (item.getItemId() == R.id.action_change_music) {
                    showMusicPicker();
                } else if (item.getItemId() == R.id.action_share) {
                    shareStory();
                } else if (item.getItemId() == R.id.action_delete) {
                    confirmDelete();
                }
                return true;
            }
        });

        // Dismissing a screen dialog hides the system bars again.
        screen.setDismissListener(this::onDialogDismissed);

        // The create button leads into the rename flow.
        connect(screen.createStoryClicks, (Action1<Void>) this::onRenameRequested);
    }

    /**
     * Method reference target for the more clicks; the Void argument carries no data.
     */
    final void applyCreateMode(Void aVoid) {
        screen.showMenu(fromCreate);
    }


    /**
     * Method reference target for the screen's dismiss listener.
     */
    final void onDialogDismissed(DialogInterface dialog) {
        hideSystemUi();
    }

    /**
     * Method reference target for the create button clicks.
     */
    final void onRenameRequested(Void aVoid) {
        showRenameDialog();
    }

    /**
     * Fetches suggested titles, then opens the name dialog prefilled with the first suggestion. A
     * confirmed name becomes the story title, after which navigateAfterCreate is called.
     */
    private void showRenameDialog() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5363, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5363, new Class[0], Void.TYPE);
        } else {
            // The network call runs on an io thread. The results come back on the main thread
            // because the callback opens a dialog.
            fetchDefaultNames().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2<List<String>>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onNext(List<String> names) {
                    if (PatchProxy.isSupport(new Object[]{names}, this, patchRedirect, false, 5383, new Class[]{List.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{names}, this, patchRedirect, false, 5383, new Class[]{List.class}, Void.TYPE);
                        return;
                    }
                    // A null or empty list falls back to the built-in name. For example, ["A","B"]
                    // gives "A".
                    String defaultName = names == null || names.size() == 0 ? "我的一段时光" : names.get(0);
                    Analytics2.logEvent("visit", repository.getTrackingSource(), "create");
                    // The proxy dialog emits the entered title through onNext. onError shows the
                    // not-modified toast.
                    ServiceLocator2.getProxy(MusicalStoryProxy.class).modifyStoryNameDialog(StoryPreviewActivity.this, defaultName).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable t) {
                            if (PatchProxy.isSupport(new Object[]{t}, this, patchRedirect, false, 5384, new Class[]{Throwable.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{t}, this, patchRedirect, false, 5384, new Class[]{Throwable.class}, Void.TYPE);
                            } else {
                                ToastUtils.show(StoryPreviewActivity.this, R.string.streams_toast_didNotModify_title);
                            }
                        }

                        @Override
                        public void onNext(String title) {
                            if (PatchProxy.isSupport(new Object[]{title}, this, patchRedirect, false, 5385, new Class[]{String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{title}, this, patchRedirect, false, 5385, new Class[]{String.class}, Void.TYPE);
                                return;
                            }
                            // The flag, toast and title are all set before navigateAfterCreate
                            // runs.
                            storyRenamed = true;

                            ToastUtils.show(StoryPreviewActivity.this, R.string.streams_toast_didModify);
                            repository.setTitle(title);
                            StoryNavigator.navigateAfterCreate(StoryPreviewActivity.this);
                        }
                    });
                }
            });
        }
    }

    /**
     * Emits exactly one list and then completes. The blocking API call runs on whichever thread
     * subscribes, which subscribeOn sets to io.
     */
    private Observable<List<String>> fetchDefaultNames() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5364, new Class[0], Observable.class) ? (Observable) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5364, new Class[0], Observable.class) : Observable.create(new Observable.OnSubscribe<List<String>>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                if (PatchProxy.isSupport(new Object[]{subscriber}, this, patchRedirect, false, 5386, new Class[]{Subscriber.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{subscriber}, this, patchRedirect, false, 5386, new Class[]{Subscriber.class}, Void.TYPE);
                    return;
                }
                Api apiService = (Api) ServiceLocator.getInstance().get(BeanKeys.BEAN_API);
                // Uses the repository's current story id and an empty list as the request
                // arguments. The unwrapped data array is turned into a List.
                subscriber.onNext(Arrays.asList(ResponseUnwrapper.unwrap(apiService.getStoryTitles(repository.getStoryId(), new ArrayList<>())).data));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Handles the result of the reorder screen, which was started with request code 1. Result
     * codes other than OK and CANCELED are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 5365, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 5365, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The reorder screen returns the resources in their new order under the
                    // "resources" key.
                    Parcelable[] array = data.getParcelableArrayExtra("resources");
                    // The activity closes when the returned array is empty, since no resources
                    // remain for the story.
                    if (array.length == 0) {
                        finish();
                        break;
                    }
                    // Replaces the resource list with the returned order and then caps its length.
                    // For example, with a maximum of 9, returning 12 keeps the first 9, while
                    // returning 5 keeps all 5.
                    repository.resources.clear();
                    for (Parcelable parcelable : array) {
                        repository.resources.add((Resource) parcelable);
                    }
                    // keep no more images than the configured maximum
                    repository.resources = repository.resources.size() > AccountManager.getInstance().getInt(AppModel.ConfigKeys.StoryImagesMaxCount) ?
                            repository.resources.subList(0, AccountManager.getInstance().getInt(AppModel.ConfigKeys.StoryImagesMaxCount)) : repository.resources;

                    screen.loadStoryPage();
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // On cancel the page is reloaded from the current list. The activity closes if that
            // list is empty.
            screen.loadStoryPage();
            if (repository.resources.size() == 0) {
                finish();
            }
        }
    }

    /**
     * Adds nothing beyond the PatchProxy check before calling super.
     */
    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5366, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5366, new Class[0], Void.TYPE);
        } else {
            super.onStop();
        }
    }

    /**
     * Opens the background music picker over the content view. The picker starts on the
     * repository's current bgmId and reports back through a listener.
     */
    private void showMusicPicker() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5367, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5367, new Class[0], Void.TYPE);
            return;
        }
        BgmPickerFragment fragment = new BgmPickerFragment();
        Bundle args = new Bundle();
        args.putInt("bgmId", repository.getBgmId());
        fragment.setArguments(args);
        fragment.setSelectListener(new BgmPickerFragment.BgmSelectListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSelected(int newBgmId) {
                if (PatchProxy.isSupport(new Object[]{new Integer(newBgmId)}, this, patchRedirect, false, 5387, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(newBgmId)}, this, patchRedirect, false, 5387, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // The chosen id is stored before the reload, so the page plays the new music.
                repository.setBgmId(newBgmId);
                screen.loadStoryPage();
            }

            @Override
            public void onCleared() {
                // When the selection is cleared, the page is reloaded without changing the stored
                // bgmId.
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5388, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5388, new Class[0], Void.TYPE);
                } else {
                    screen.loadStoryPage();
                }
            }
        });
        // The same slide animations are used for entering and leaving, including when the fragment
        // is popped.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(
                R.anim.slide_in_right, R.anim.slide_out_right,
                R.anim.slide_in_right, R.anim.slide_out_right
        );
        // commitAllowingStateLoss lets the transaction commit even after the activity's state has
        // been saved, at the cost of that transaction possibly being lost on restore.
        transaction.add(android.R.id.content, fragment).commitAllowingStateLoss();
    }

    /**
     * Asks for confirmation first. Only the positive button reaches deleteStory; the negative
     * button just dismisses the dialog.
     */
    private void confirmDelete() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5368, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5368, new Class[0], Void.TYPE);
        } else {
            new MaterialDialog.Builder(this).content(R.string.stories_alert_deleteStory_subtitle).positiveText(R.string.media_action_delete).negativeText(R.string.general_cancel).onNegative(StoryPreviewActivity::dismissDialog).onPositive(this::deleteStory).show();
        }
    }

    /**
     * Static because it uses only the dialog it is given.
     */
    static final void dismissDialog(MaterialDialog dialog, DialogAction action) {
        DialogUtils.dismiss(dialog);
    }

    /**
     * The delete request runs on io. On success the user sees a toast and the activity closes.
     * ActivitySubscriber is given this activity.
     */
    final void deleteStory(MaterialDialog dialog, DialogAction action) {
        repository.delete().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActivitySubscriber<Void>(this) {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onNext(Void aVoid) {
                if (PatchProxy.isSupport(new Object[]{aVoid}, this, patchRedirect, false, 5389, new Class[]{Void.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{aVoid}, this, patchRedirect, false, 5389, new Class[]{Void.class}, Void.TYPE);
                } else {
                    ToastUtils.show(StoryPreviewActivity.this, R.string.albums_toast_didDelete);
                    StoryPreviewActivity.this.finish();
                }
            }
        });
    }

    /**
     * Loads the story, picks the display name for the sharer, and hands both to the proxy's bottom
     * share dialog.
     */
    private void shareStory() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5369, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5369, new Class[0], Void.TYPE);
        } else {
            repository.loadStory().observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2<Story>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onNext(Story story) {
                    if (PatchProxy.isSupport(new Object[]{story}, this, patchRedirect, false, 5390, new Class[]{Story.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{story}, this, patchRedirect, false, 5390, new Class[]{Story.class}, Void.TYPE);
                        return;
                    }
                    AppModel model = (AppModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_APP_MODEL);
                    String name = model.getProfile().name;
                    // A profile name beginning with the sharing_match_user_name string is replaced
                    // by the general_me string. Any other name is used as is.
                    if (name.startsWith(StoryPreviewActivity.this.getString(R.string.sharing_match_user_name))) {
                        name = StoryPreviewActivity.this.getString(R.string.general_me);
                    }

                    // A fresh share intent and an empty string are passed along with the story and
                    // the chosen name.
                    ServiceLocator2.getProxy(MusicalStoryProxy.class).showBottomShareDialog(StoryPreviewActivity.this,
                            IntentUtils.createShareIntent(), "", story, name);
                }
            });
        }
    }

    /**
     * The repository is looked up from the launching intent for this activity class. It must exist
     * before anything else in onCreate runs.
     */
    private void bindRepository() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5370, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5370, new Class[0], Void.TYPE);
            return;
        }
        repository = StoriesRepository.fromIntent(getIntent(), StoryPreviewActivity.class);
        // With no repository the activity cannot work, so onCreate fails with this exception.
        if (repository == null) {
            throw new IllegalStateException("this activity can not access storiesRepository");
        }
    }

    /**
     * Called on focus gain, resume, pause and dialog dismissal, so the system bars are hidden
     * again after anything that may have shown them.
     */
    private void hideSystemUi() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5371, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5371, new Class[0], Void.TYPE);
        } else {
            WindowUtils.hideSystemBars(getWindow());
        }
    }

    /**
     * Only gaining focus hides the bars; losing focus does nothing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5372, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5372, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (hasFocus) {
            hideSystemUi();
        }
    }

    /**
     * The bars are hidden before playback resumes on the screen.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5373, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5373, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        hideSystemUi();
        screen.play();
    }

    /**
     * Playback pauses whenever the activity leaves the foreground, and resumes in onResume.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5374, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5374, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        hideSystemUi();
        screen.pause();
    }

    /**
     * Replaces any loaded web page with a blank one before the activity is torn down. The null
     * check covers a screen whose webView was never set.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5375, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5375, new Class[0], Void.TYPE);
            return;
        }
        if (screen.webView != null) {
            screen.webView.loadUrl("about:blank");
        }
        super.onDestroy();
    }
}
