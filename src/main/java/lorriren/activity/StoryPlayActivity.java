/*
 * Plays one stored story in a web view and offers edit, share and delete actions on it. onCreate
 * reads the story id from the intent, wires the screen's click events, then loads the story once
 * and, on success, calls reloadPlay. reloadPlay builds request headers and loads the model's play
 * URL for the id; it runs again when the edit screen returns RESULT_OK. The shared state is the
 * id, the screen and the story model. Music follows the resume and pause callbacks, and the page
 * is blanked on destroy.
 */
package lorriren.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.StoryModel;
import lorriren.model.data.Media;
import lorriren.model.data.Story;
import lorriren.ui.MvpActivity;
import lorriren.ui.dialog.ShareMediaDialog;
import lorriren.ui.presenter.StoryPlayPresenter;
import lorriren.ui.screen.StoryPlayScreen;
import lorriren.util.NavUtils;
import lorriren.util.ShareUtils;
import lorriren.util.analytics.AnalyticKit;
import lorriren.util.rx.observable.ToastErrorSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import solid.util.OsUtils;

import tc.lorriren.R;

public class StoryPlayActivity extends MvpActivity<StoryPlayPresenter, StoryPlayScreen> {
    /**
     * Request code handed to the edit screen; onActivityResult does not check it, so any RESULT_OK
     * result triggers a reload.
     */
    private static final int RC_EDIT = 4096;
    /**
     * Stays -1 only when onCreate finishes early for lack of an id; otherwise every handler and
     * reloadPlay use the id read from the intent.
     */
    long storyId = -1;
    private List<Media> mediaList;
    private String title;
    private int templateId;
    private int bgmId;
    StoryModel storyModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_play);
        long id = getIntent().getLongExtra("id", -1);
        // A missing "id" extra yields -1, so the activity finishes before screen, presenter or
        // model are created, which is why onDestroy must handle a null screen.
        if (id == -1) {
            finish();
            return;
        }
        storyId = id;

        screen = new StoryPlayScreen(getWindow().getDecorView());
        presenter = new StoryPlayPresenter();
        connect(screen.cancelClickEvent, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        connect(screen.editClickEvent, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                AnalyticKit.storyDetailEdit();
                NavUtils.gotoEditStory(StoryPlayActivity.this, storyId, RC_EDIT);
            }
        });
        connect(screen.shareClickEvent, new Action1<Void>() {

            @Override
            public void call(Void aVoid) {

                AnalyticKit.storyDetailShare();
                final ShareMediaDialog shareMediaDialog = new ShareMediaDialog(StoryPlayActivity.this);
                shareMediaDialog.inflateMenu(R.menu.share_media_actions);
                shareMediaDialog.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final MenuItem item) {
                        // Each share click fetches the story again and only picks the platform
                        // once it arrives, so the share is built from the model's current story
                        // rather than a copy held by the activity.
                        storyModel.getStory(storyId)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ToastErrorSubscriber<Story>(StoryPlayActivity.this) {
                                    @Override
                                    public void onNext(Story story) {
                                        // The sharer's display name comes from the app model's
                                        // profile at the moment of sharing and is passed along
                                        // with the story.
                                        String myName = ((AppModel) App.getInstance().getBean("app_model")).getProfile().name;
                                        // share platform codes: 1 friend chat, 2 moments, 3 QQ, 4 Weibo
                                        switch (item.getItemId()) {
                                            case R.id.action_share_to_weibo:
                                                AnalyticKit.storyShareWeibo();
                                                ShareUtils.shareStory(StoryPlayActivity.this, story,
                                                        myName, 4, null);
                                                break;
                                            case R.id.action_share_to_qq_friend:
                                                AnalyticKit.storyShareQQ();
                                                ShareUtils.shareStory(StoryPlayActivity.this, story,
                                                        myName, 3, null);

                                                break;
                                            case R.id.action_share_to_weixin_pyq:
                                                AnalyticKit.storyShareMoments();
                                                ShareUtils.shareStory(StoryPlayActivity.this, story,
                                                        myName, 2, null);

                                                break;
                                            case R.id.action_share_to_weixin_friend:
                                                AnalyticKit.storyShareWechat();
                                                ShareUtils.shareStory(StoryPlayActivity.this, story,
                                                        myName, 1, null);
                                                break;
                                            // Menu ids other than the four above share nothing,
                                            // yet the click is still reported as handled by the
                                            // return true below.
                                            default:

                                                break;
                                        }
                                    }
                                });
                        return true;
                    }
                });
                shareMediaDialog.show();

            }
        });
        connect(screen.deleteClickEvent, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                AnalyticKit.storyDetailDelete();
                // Deleting asks for confirmation first; only the positive button reaches the
                // model, and the negative one just closes the dialog.
                new MaterialDialog.Builder(StoryPlayActivity.this)
                        .content("确认删除该音乐相册吗?")
                        .positiveText(R.string.delete)
                        .negativeText(R.string.cancel)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // The delete runs on an io thread and is observed on the main
                                // thread, and the activity finishes only in onNext, so on an error
                                // the story stays on screen.
                                storyModel.deleteStory(storyId)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new ToastErrorSubscriber<Void>(StoryPlayActivity.this) {
                                            @Override
                                            public void onNext(Void aVoid) {
                                                finish();
                                            }
                                        });

                            }
                        })
                        .show();
            }
        });

        // The click handlers above read storyModel only when clicked, so assigning it here is
        // early enough for them, but the initial load below must come after this line.
        storyModel = (StoryModel) App.getInstance().getBean("session_story_model");

        AnalyticKit.storyDetailEnter();
        // The loaded story itself is not used; a successful load only triggers reloadPlay,
        // observed on the main thread because reloadPlay touches the web view.
        storyModel.getStory(storyId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastErrorSubscriber<Story>(this) {

                    @Override
                    public void onNext(Story story) {
                        reloadPlay();
                    }
                });

    }

    /**
     * Loads the model's play URL for storyId with extra headers, so the page request carries the
     * user's token and device details. onCreate calls it after the first load, and
     * onActivityResult calls it after a successful edit.
     */
    final void reloadPlay() {

        Map<String, String> headMap = new HashMap<>();
        String token = ((AppModel) (App.getInstance().getBean("app_model"))).getStringProperty(AppModel.Property.CurrentAccessToken);
        // An empty or null token leaves Authorization out; a token "abc" is sent as "Bearer abc".
        if (!TextUtils.isEmpty(token)) {
            headMap.put("Authorization", "Bearer " + token);
        }
        // The version header is added on every load, whether or not the other headers are present.
        headMap.put("X-Api-Version", "20160315");

        // Mac地址
        String mac = OsUtils.getMacAddress(this);
        if (!TextUtils.isEmpty(mac)) {
            headMap.put("X-Device-Mac", mac);
        }
        // IMEI
        String imei = OsUtils.getImei(this);
        if (!TextUtils.isEmpty(imei)) {
            headMap.put("X-Device-IMEI", imei);
        }
        // Every load reuses the same web view, so a reload after an edit replaces the page
        // currently shown.
        screen.webView.loadUrl(storyModel.playStory(storyId), headMap);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Music resumes whenever the activity returns to the foreground and is paused in onPause,
        // so it plays only while the activity is visible.
        screen.startMusic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        screen.pauseMusic();
    }

    @Override
    protected void onDestroy() {
        // Replacing the page with a blank one stops the story page before the activity goes away;
        // screen is null only when onCreate finished early.
        if (screen != null) {
            screen.webView.loadUrl("about:blank");
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled edit leaves the page as it is, since only RESULT_OK reloads.
        if (resultCode == RESULT_OK) {
            reloadPlay();
        }

    }
}
