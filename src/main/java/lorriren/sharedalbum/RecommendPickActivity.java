/*
 * Lets the user pick media for a shared-album post, then opens PostFeedActivity with the chosen
 * ids and closes. The intent supplies sharedAlbumId, which must be non-zero, and optionally
 * mediaIds. Without ids the presenter loads the album's feeds. With ids it loads those media,
 * which are sorted by generated time and grouped into sections. Menu items select all, select
 * none, or turn the screen's selected ids into a long array and move on. Load errors show a toast,
 * and network errors also show an error state on the screen.
 */
package lorriren.sharedalbum;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.SectionMappers;
import lorriren.util.functor.MediaComparators;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.Schedulers2;
import lorriren.common.util.ToastUtils;
import lorriren.model.error.EPError;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.sharedalbum.feed.FeedListPresenter;
import lorriren.sharedalbum.post.PostFeedActivity;

import java.util.Collections;
import java.util.List;

public class RecommendPickActivity extends BaseActivity2<FeedListPresenter, RecommendPickScreen> {public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Assigned only in initFromIntent when sharedAlbumId is non-zero; otherwise both stay null.
   */
  private FeedListPresenter presenter;
  private RecommendPickScreen screen;

  private long sharedAlbumId;
  /**
   * Null when the intent has no mediaIds extra, which sends fetchMedia down the feed path.
   */
  private long[] mediaIds;
  private final String logTag = "Ep_RecommendPickActivity";

  @Override public void onCreate(Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8083, new Class[]{Bundle.class}, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8083, new Class[]{Bundle.class}, Void.TYPE);
    }else {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_recommend_pick);
      setToolbar(true, null);
      initFromIntent();
    }
  }

  private void initFromIntent() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8084, new Class[0], Void.TYPE)){
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8084, new Class[0], Void.TYPE);
    }else {
      this.sharedAlbumId = getIntent().getLongExtra("sharedAlbumId", 0);
      this.mediaIds = getIntent().getLongArrayExtra("mediaIds");
      // 0 is the missing-extra default. The screen finishes with a toast, and presenter and screen
      // are never created.
      if (sharedAlbumId == 0) {
        finish();
        ToastUtils.show(getApplicationContext(), "参数错误");
      } else {

        this.presenter = new FeedListPresenter(this, sharedAlbumId);
        this.screen = new RecommendPickScreen(this);

        fetchMedia();
      }
    }
  }

  private void fetchMedia() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8085, new Class[0], Void.TYPE)){
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8085, new Class[0], Void.TYPE);
    }else {
      if (mediaIds == null) {
        // Without explicit ids the album's feeds are loaded, with results observed on the main
        // thread.
        disposable.add(presenter.loadFeeds(sharedAlbumId, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FeedSuccessAction(this), new FeedErrorAction(this))
        );
      } else {
        // For example, ids {5, 9} load two media, which are sorted by byGeneratedAt and mapped to
        // sections before reaching the main thread.
        disposable.add(presenter.loadMedia(mediaIds)
                .map(RecommendPickActivity::sortMediaList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MediaSuccessAction(this), new MediaErrorAction(this)));
      }
      // Runs right after subscribing in both branches, without waiting for the load to finish.
      screen.loadRecommendations();
    }
  }

  /**
   * Sorts the given list in place, so the caller's list is reordered, then returns the sections
   * built from it.
   */
  static final List sortMediaList(List list) {
    Collections.sort(list, MediaComparators.byGeneratedAt);
    return SectionMappers.toSections.call(list);
  }

  final void showMediaList(List list) throws Exception {
    screen.showSections(list);
  }

  /**
   * Every error toasts its message and prints its stack trace; only an EPError reporting a network
   * error also switches the screen to its error state.
   */
  final void showLoadError(Throwable throwable) throws Exception {
    if (throwable instanceof EPError) {
      if (((EPError) throwable).isNetworkError()) {
        screen.showError();
      }
    }

    ToastUtils.show(this, throwable.getMessage());
    throwable.printStackTrace();
  }

  /**
   * Drops results that arrive after the activity is finishing or destroyed.
   */
  final void showMediaListIfAlive(List list) throws Exception {
    if (!isDestroyed() && !isFinishing()) {
      screen.showSections(list);
    }
  }

  /**
   * Same handling as showLoadError, but skipped entirely once the activity is finishing or
   * destroyed.
   */
  final void handleLoadError(Throwable throwable) throws Exception {
    if (!isDestroyed() && !isFinishing()) {
      if (throwable instanceof EPError) {
        if (((EPError) throwable).isNetworkError()) {
          screen.showError();
        }
      }

      ToastUtils.show(this, throwable.getMessage());
      throwable.printStackTrace();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    if (PatchProxy.isSupport(new Object[]{menu}, this, changeQuickRedirect, false, 8086, new Class[]{Menu.class}, Boolean.TYPE)){
      return (boolean) PatchProxy.accessDispatch(new Object[]{menu}, this, changeQuickRedirect, false, 8086, new Class[]{Menu.class}, Boolean.TYPE);
    }
    getMenuInflater().inflate(R.menu.menu_recommend_pick, menu);
    // The screen binds to the menu after inflation, so the items it needs already exist.
    screen.bindMenu(menu);
    return super.onCreateOptionsMenu(menu);
  }

  @SuppressLint("CheckResult") @Override public boolean onOptionsItemSelected(MenuItem menuItem) {
    if (PatchProxy.isSupport(new Object[]{menuItem}, this, changeQuickRedirect, false, 8087, new Class[]{MenuItem.class}, Boolean.TYPE)){
      return (boolean) PatchProxy.accessDispatch(new Object[]{menuItem}, this, changeQuickRedirect, false, 8087, new Class[]{MenuItem.class}, Boolean.TYPE);
    }
    if (menuItem.getItemId() == R.id.action_select_all) {
      screen.setAllSelected(true);
      return true;
    } else if (menuItem.getItemId() == R.id.action_select_none) {
      screen.setAllSelected(false);
      return true;
    } else if (menuItem.getItemId() == R.id.action_next) {
      // Selected ids are read on the main thread when Next is tapped. They are converted on the IO
      // scheduler, and the array is delivered on the main thread.
      Observable.just(this.screen.getSelectedIds())
          .observeOn(Schedulers2.io())
          .map(RecommendPickActivity::toLongArray)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(AndroidSchedulers.mainThread())
          .subscribe(new MediaMapper2(this));
      return true;
    }
    return super.onOptionsItemSelected(menuItem);
  }

  /**
   * Each element is cast to long, so the list must hold Long values; for example [3, 7] gives {3,
   * 7}, and an empty list gives an empty array.
   */
  static final long[] toLongArray(List list) {
    long[] ret = new long[list.size()];
    for (int i = 0; i < ret.length; i++) {
      ret[i] = (long) list.get(i);
    }

    return ret;
  }

  /**
   * Finishing after starting the post screen takes this picker off the back stack.
   */
  final void openPostFeed(long[] mediaIds1) throws Exception {
    startActivity(PostFeedActivity.createIntent(this.sharedAlbumId, mediaIds1));
    finish();
  }
}
