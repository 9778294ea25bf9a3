/*
 * Previews, in a web view, a recommended story built from a card's media, theme and background
 * music. The user can accept it, edit it, ignore the card or share the result. Intent extras fill
 * the fields once in onCreate, and every later action reuses them. Accepting creates the story
 * through StoryModel and then binds the returned Story to the screen for sharing; ignoring goes
 * through RecommendModel. Accepting, ignoring and a successful edit each pass the card id to
 * recommendModel.cardChanges. Lifecycle callbacks start and pause the page's music through
 * JavaScript calls and blank the page on destroy.
 */
package lorriren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import rx.Subscriber;

import lorriren.R;
import lorriren.common.MediaEditor;
import lorriren.common.ShareChannel;
import lorriren.common.WebHeaderProvider;
import lorriren.common.analytics.Analytics;
import lorriren.model.AppModel;
import lorriren.model.data.Resource;
import lorriren.model.data.Story;
import lorriren.model.data.MediaId;
import lorriren.model.RecommendModel;
import lorriren.model.StoryModel;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.share.ShareItem;
import lorriren.ui.dialog.ChannelDialog;
import lorriren.ui.dialog.ShareDialog;
import lorriren.ui.ScreenActivity;
import lorriren.ui.presenter.StoryPresenter;
import lorriren.ui.screen.RecommendStoryScreen;

import java.util.ArrayList;

import solid.f.ag;
import solid.f.n;

public class RecommendStoryActivity extends ScreenActivity<StoryPresenter, RecommendStoryScreen> {

    private StoryModel storyModel;
    private RecommendModel recommendModel;
    /**
     * Card being previewed; defaults to 0 when the extra is absent.
     */
    private long cardId;
    private String title;
    private String themeId;
    /**
     * Media ids converted from the media_id string extra; 8 is only the starting capacity.
     */
    private ArrayList<Long> mediaIds = new ArrayList<>(8);
    private int bgmId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_story);

        storyModel = (StoryModel) ServiceLocator.getInstance().get("session_story_model");
        recommendModel = (RecommendModel) ServiceLocator.getInstance().get("session_recommend_model");

        cardId = getIntent().getLongExtra("card_id", 0);
        title = getIntent().getStringExtra("title");
        themeId = getIntent().getStringExtra("theme_id");
        bgmId = getIntent().getIntExtra("bgm_id", 0);
        // The media_id extra must be present, because the loop iterates over it without a null
        // check.
        ArrayList<String> mediaIdStrings = getIntent().getStringArrayListExtra("media_id");
        for (String s : mediaIdStrings) {
            mediaIds.add(n.a(s));
        }

        this.presenter = new StoryPresenter();
        screen = new RecommendStoryScreen(this);

        // The save button only closes the activity; creating the story is bound to editClicks.
        subscribe(screen.saveClicks, new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                finish();
            }
        });
        subscribe(screen.editClicks, new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Media ids are converted to resource ids on each click with the same conversion
                // loadPreview uses.
                ArrayList<String> resourceIds = new ArrayList<>(mediaIds.size());
                for (Long id : mediaIds) {
                    resourceIds.add(Resource.mediaID2ResourceId(id));
                }

                storyModel.createStory(cardId, title, resourceIds, bgmId, themeId).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).b(new solid.e.b_2<Story>() {
                    @Override
                    public void a(Story story) {
                        ag.a(RecommendStoryActivity.this, R.string.accept_stream_success);
                        // Once the story exists, the card id goes to cardChanges and the returned
                        // Story is bound to the screen for sharing.
                        recommendModel.cardChanges.a(cardId);
                        screen.bindShareAction(story);
                    }
                });
            }
        });
        subscribe(screen.navigationClicks, new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Builds MediaId strings for the editor. The editor is opened with 1 as its last
                // argument, the same value that onActivityResult checks as the request code.
                String[] mediaIdStrings = new String[mediaIds.size()];
                int n = mediaIds.size();
                for (int i = 0; i < n; i++) {
                    mediaIdStrings[i] = MediaId.of(mediaIds.get(i)).toString();
                }
                MediaEditor.openEditor(RecommendStoryActivity.this, mediaIdStrings, themeId, bgmId, false, 1);
            }
        });

        subscribe(screen.deleteClicks, new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // On completion this shows a toast, finishes and then passes the card change on.
                // Errors are only printed and leave the activity open.
                recommendModel.ignoreCard(cardId).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).b(new Subscriber<Void>() {
                    @Override
                    public void n_() {
                        ag.b(RecommendStoryActivity.this, getString(R.string.suggestion_ignored));
                        finish();
                        recommendModel.cardChanges.a(cardId);
                    }

                    @Override
                    public void a(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void a(Void aVoid) {

                    }
                });
            }
        });

        // Shares the Story the screen emits; the dialog maps each menu item to one share call.
        subscribe(screen.shareClicks, new rx.functions.Action1<Story>() {
            @Override
            public void call(final Story story) {
                Analytics.trackStoryShare();
                ShareDialog shareDialog = new ShareDialog(RecommendStoryActivity.this);

                shareDialog.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The token is read from the current session when a menu item is clicked,
                        // not when the dialog opens.
                        final String shareToken = ((AppModel) ServiceLocator.getInstance().get("app_model")).getSession().token;
                        switch (item.getItemId()) {
                            // Each fixed menu item logs its own analytics event and passes a
                            // distinct channel number, 1 through 5, with a null target.
                            case R.id.action_share_to_weixin_friend: {
                                Analytics.trackShareToWeixinFriend();
                                ShareChannel.share(RecommendStoryActivity.this, story, shareToken, 1, null);
                                break;
                            }

                            case R.id.action_share_to_weixin_pyq: {
                                Analytics.trackShareToWeixinMoments();
                                ShareChannel.share(RecommendStoryActivity.this, story, shareToken, 2, null);
                                break;
                            }

                            case R.id.action_share_to_qq_friend: {
                                Analytics.trackShareToQqFriend();
                                ShareChannel.share(RecommendStoryActivity.this, story, shareToken, 3, null);
                                break;
                            }

                            case R.id.action_share_to_qzone: {
                                Analytics.trackShareToQzone();
                                ShareChannel.share(RecommendStoryActivity.this, story, shareToken, 4, null);
                                break;
                            }

                            case R.id.action_share_to_weibo: {
                                Analytics.trackShareToWeibo();
                                ShareChannel.share(RecommendStoryActivity.this, story, shareToken, 5, null);
                                break;
                            }

                            // For the extra-channels dialog, both the channel and the target come
                            // from the chosen ShareItem.
                            case R.id.action_share_to_more_app: {
                                ChannelDialog channelDialog = new ChannelDialog(RecommendStoryActivity.this, ShareChannel.moreChannels());
                                channelDialog.itemClicks().b(new rx.functions.Action1<ShareItem>() {
                                    @Override
                                    public void call(ShareItem shareItem) {
                                        ShareChannel.share(RecommendStoryActivity.this, story, shareToken, shareItem.channel, shareItem.target);
                                    }
                                });
                                channelDialog.show();
                                break;
                            }
                        }
                        // Every click, including ids that match no case, is reported as handled.
                        return true;
                    }
                });

                shareDialog.show();
            }
        });

        loadPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the page's music whenever the activity leaves the foreground; onResume starts it
        // again.
        screen.webView.loadUrl("javascript:pausePlayMusic()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        screen.webView.loadUrl("javascript:startPlayMusic()");
    }

    private void loadPreview() {
        ArrayList<String> resourceIds = new ArrayList<>(mediaIds.size());
        for (Long id : mediaIds) {
            resourceIds.add(Resource.mediaID2ResourceId(id));
        }
        // The preview is loaded from the unsaved selection, with -1L as the first argument and
        // headers from WebHeaderProvider.
        screen.webView.loadUrl(storyModel.buildPlayUrl(-1L, resourceIds, bgmId, themeId, title), WebHeaderProvider.getInstance().getHeaders(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: {
                // Only a successful edit passes the card change on and closes the activity; a
                // cancelled edit leaves the preview open.
                if (resultCode == Activity.RESULT_OK) {
                    recommendModel.cardChanges.a(cardId);
                    finish();
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Replaces the story page with a blank one before super.onDestroy runs.
        screen.webView.loadUrl("about:blank");
        super.onDestroy();
    }
}
