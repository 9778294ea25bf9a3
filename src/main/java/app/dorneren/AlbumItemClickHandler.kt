/*
 * Handles taps on album items shown with the full-screen photo pager. A tap on the new-album entry
 * logs an analytics event and opens the new-album dialog. A tap on a real album plays an animation
 * that shrinks the current photo, fades it and moves it onto the tapped album view.
 * AlbumAnimatorListener marks the pager as animating while the animation runs. At the end it adds
 * the current photo to that album and passes AlbumCoverUpdater as the follow-up step. The fake big
 * image view hides the page swap: it is loaded with the next photo at the start and shown briefly
 * at the end.
 */
package app.dorneren

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import app.activity.FragmentTracker
import app.album.action.AlbumAssetActions
import app.album.model.AlbumItem
import app.events.Monitor
import app.dorneren.album.AlbumDelegate
import app.util3.Logger2 as Logger
import app.space.di.ServiceLocator
import java.util.Collections as ListHelper
import org.json.JSONException
import org.json.JSONObject

class AlbumItemClickHandler(private val fragment: DorneRenFragment) : AlbumDelegate.OnAlbumClickListener {

  override fun onAlbumClick(albumItem: AlbumItem, albumView: View) {
    // Taps are ignored while an earlier fly-to-album animation is running, so a second tap cannot
    // start another animation over the first.
    if (fragment.bigImgPager?.isAnimating == true) {
      return
    }

    fun logAlbumClickNewAlbum() {
      fragment.ensureSpaceContext()
      // blockingGet makes the calling thread wait for the io-scheduler query. is_albumExist is 1
      // when at least one album exists and 0 otherwise.
      val albums = io.reactivex.Single.fromCallable { fragment.viewModel.albumRepository.getAll(false) }.subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet()
      val isAlbumExist = if (albums.size > 0) 1L else 0L
      val pageName = FragmentTracker.currentName()
      val params = JSONObject()
      try {
        params.put("is_albumExist", isAlbumExist)
        if (pageName != null) {
          params.put("page_name", pageName)
        }
      } catch (e: JSONException) {
        Logger.e("AlbumEventHelper", "error in AlbumEventHelper logAlbumClickNewAlbum " + e.localizedMessage)
      }
      Monitor.logEvent("album_clickNewAlbum", params)
    }

    // Type 1000 is the "new album" entry.
    if (albumItem.type == 1000) {
      logAlbumClickNewAlbum()

      // The dialog needs an activity, so nothing opens when the fragment has none. The callback
      // given for the new album ignores it.
      fragment.activity?.let {
        fragment.ensureSpaceContext()
        AlbumAssetActions.showNewAlbumDialog(it,
          fragment.spaceContext,
          IgnoreAlbumAction)
      }
    }

    // Only a real album (type 0) takes the current photo.
    if (albumItem.type != 0) {
      return
    }

    // With no current page there is nothing to animate, so the tap ends here.
    val dorneRenBigImgView = fragment.bigImgPager?.currentView ?: return
    val backPage = fragment.bigImgPager?.nextView

    val animatorListener = AlbumAnimatorListener(fragment, albumItem)
    dorneRenBigImgView.updateFirstStart(false)

    // The next page is moved one page-width to the left and fades in from alpha 0.2 while the
    // current photo flies away.
    backPage?.let { it.translationX = -dorneRenBigImgView.width.toFloat() }
    // The screen positions of the tapped album view and the current page give the distance the
    // photo travels.
    val loc1 = IntArray(2).also { albumView.getLocationOnScreen(it) }
    val loc2 = IntArray(2).also { dorneRenBigImgView.getLocationOnScreen(it) }
    AnimatorSet().let { anim ->
      val bgAnim1 = ObjectAnimator.ofFloat(dorneRenBigImgView.animateView,
        "alpha",
        1.0f,
        0.7f)
        .apply { duration = 300L }
      val bgAnim2 = ObjectAnimator.ofFloat(dorneRenBigImgView.animateView,
        "alpha",
        0.7f,
        0.0f)
        .apply { duration = 10L }
      val moveAnim1 = ObjectAnimator.ofFloat(dorneRenBigImgView.animateView,
        "scaleX",
        1.0f,
        0.2f)
        .apply { duration = 300L }
      val moveAnim2 = ObjectAnimator.ofFloat(dorneRenBigImgView.animateView,
        "scaleY",
        1.0f,
        0.2f)
        .apply { duration = 300L }

      // Puts the page's centre on the album view's centre, using integer division. Example: album
      // at x=500 with width 100, page at x=0 with width 1000 gives 50+500-0-500 = 50 px.
      // translationY below is worked out the same way.
      val moveAnim3 = ObjectAnimator.ofFloat(dorneRenBigImgView,
        "translationX",
        0.0f,
        (albumView.width / 2 + loc1[0] - loc2[0] - dorneRenBigImgView.width / 2).toFloat())
        .apply { duration = 300L }

      val moveAnim4 = ObjectAnimator.ofFloat(dorneRenBigImgView,
        "translationY",
        0.0f,
        (albumView.height / 2 + loc1[1] - loc2[1] - dorneRenBigImgView.height / 2).toFloat())
        .apply { duration = 300L }

      val moveAnim5 = ObjectAnimator.ofFloat(backPage, "alpha", 0.2f, 1.0f)
        .apply { duration = 300L }

      // The fades, scales, moves and, when a back page exists, its fade-in all run together for
      // 300 ms. The 10 ms fade to fully transparent runs only after them, so the photo vanishes at
      // the album.
      if (backPage != null) {
        anim.play(bgAnim1)
          .with(moveAnim1)
          .with(moveAnim2)
          .with(moveAnim3)
          .with(moveAnim4)
          .with(moveAnim5)
          .before(bgAnim2)
      } else {
        anim.play(bgAnim1)
          .with(moveAnim1)
          .with(moveAnim2)
          .with(moveAnim3)
          .with(moveAnim4)
          .before(bgAnim2)
      }

      // An interpolator set on an AnimatorSet is applied to each of its child animations.
      anim.interpolator = AccelerateDecelerateInterpolator()
      anim.addListener(animatorListener)
      anim.start()
    }
  }

  /**
   * Finishes the add-to-album flow and keeps the tapped album so the add uses that album's id.
   */
  private class AlbumAnimatorListener(private val fragment: DorneRenFragment,
                                      private val albumItem: AlbumItem) : Animator.AnimatorListener {
    /**
     * The fake view is brought to the front and shown, then hidden 100 ms later to cover the page
     * swap. isAnimating is cleared before the add, so taps are accepted again.
     */
    override fun onAnimationEnd(animation: Animator) {
      fragment.fakeBigImgView?.bringToFront()
      fragment.fakeBigImgView?.visibility = View.VISIBLE
      fragment.fakeBigImgView?.postDelayed(
        { hideTransitionView(fragment) }, 100)
      fragment.bigImgPager?.isAnimating = false
      fragment.currentAssetEntry?.let { entry ->
        val isLocalOnly = if (entry.hasLocal() and !entry.hasCloud()) 1L else 0L
        logAlbumAdd(1L, isLocalOnly)
        val albumIdLong = albumItem.id
        fragment.activity?.let { activity ->

          fragment.ensureSpaceContext()
          val spaceContext = fragment.spaceContext
          // AlbumCoverUpdater gets the same entry and album id, so the cover update and the
          // arrange-state bookkeeping refer to this photo.
          AlbumAssetActions.addAssetsToAlbum(activity,
            spaceContext,
            albumIdLong,
            ListHelper.singletonList(entry),
            silent = false,
            next = AlbumCoverUpdater(fragment, entry, albumIdLong))
        }
      }

    }

    /**
     * Preloads the next photo into the still-invisible fake view so it is ready when the animation
     * ends.
     */
    override fun onAnimationStart(animation: Animator) {
      fragment.bigImgPager?.isAnimating = true
      fragment.bigImgPager?.nextView?.assetEntry?.let { assetEntry ->
        fragment.fakeBigImgView?.visibility = View.INVISIBLE
        fragment.fakeBigImgView?.loadAsset(assetEntry)
      }
    }

    /**
     * Android also calls onAnimationEnd after a cancel, so a cancelled animation still adds the
     * photo.
     */
    override fun onAnimationCancel(animation: Animator) {
      fragment.bigImgPager?.isAnimating = false
    }

    override fun onAnimationRepeat(animation: Animator) {
      fragment.bigImgPager?.isAnimating = true
    }

    /**
     * Each field is added only when its value is non-null. A JSONException is logged, and the
     * event is still sent with the fields added before it.
     */
    private fun logAlbumAdd(amount: Long?, noBackupNum: Long?) {
      val pageFrom = FragmentTracker.previousName()
      val pageName = FragmentTracker.currentName()
      val params = JSONObject()
      try {
        if (amount != null) {
          params.put("amount", amount)
        }
        if (noBackupNum != null) {
          params.put("no_backup_num", noBackupNum)
        }
        if (pageFrom != null) {
          params.put("page_from", pageFrom)
        }
        if (pageName != null) {
          params.put("page_name", pageName)
        }
      } catch (e: JSONException) {
        Logger.e("AlbumEventHelper", "error in AlbumEventHelper logAlbumAdd " + e.localizedMessage)
      }
      Monitor.logEvent("album_add", params)
    }

    companion object {
      /**
       * Runs 100 ms after the animation ends to hide the fake view again.
       */
      private fun hideTransitionView(fragment: DorneRenFragment) {
        fragment.fakeBigImgView?.visibility = View.INVISIBLE
      }
    }
  }
}
