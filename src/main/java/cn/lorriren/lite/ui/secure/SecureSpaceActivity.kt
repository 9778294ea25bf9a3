/*
 * Shows the secure space screen behind a privacy session and keeps a pinned bar with counts of the
 * private photos and videos. onCreate starts the session through PrivacySessionManager and
 * finishes at once if it cannot. Otherwise it wires two Rx streams into compositeDisposable on the
 * main thread: the session state stream hides or shows the fragment container, and an asset query
 * feeds the pinned bar. onDestroy ends the session by resetting the manager's shared state.
 */
package cn.lorriren.lite.ui.secure

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.space.SpaceContext
import app.home.ResourceIds
import app.privacy.PrivacySessionManager
import s.b.n.m1.secure.SecureFragment
import app.util.executor.ExecutorHolder
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.AssetQueryResult
import lorriren.App
import cn.lorriren.presentation.base.AbsToolbarActivity
import cn.lorriren.standard.ui.widget.PinnedBar
import app.util2.CommonUtils
import androidx.fragment.app.FragmentTransaction
import tc.lorriren.R

class SecureSpaceActivity : AbsToolbarActivity() {
    private lateinit var pinnedBar: PinnedBar
    private lateinit var containerView: View
    override val spaceContext: SpaceContext
        get() = SpaceContext.secureSpace

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Nothing below runs when the session fails, so pinnedBar and containerView stay
        // uninitialised and the screen closes.
        if (!PrivacySessionManager.startSession(this)) {
            CommonUtils.showToast(this, "加密会话启动失败");
            finish()
            return
        }
        setContentView(R.layout.activity_secure_space)
        title = "加密空间"
        containerView = findViewById<FrameLayout>(ResourceIds.container)
        // The container starts hidden and only becomes visible once the state stream emits false.
        containerView.visibility = View.INVISIBLE;
        compositeDisposable.add(PrivacySessionManager.stateSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe({
            updateContainerVisibility(this, it)
        }, Companion::logError))
        pinnedBar = obtainPinnedBar()
        pinnedBar.setContainerBackgroundColor(R.color.white)
        pinnedBar.setInfoTextColor(R.color.textColorSecondary1)
        // The query is limited to privacy assets of this space. Each emitted result is unwrapped
        // and reduced to a (photos, videos) pair off the main thread before it reaches
        // renderCounts.
        compositeDisposable.add(getSpaceComponent2().assetQueryManager().observeAssets(AssetQuery.create(spaceContext).isPrivacy())
                .subscribeOn(ExecutorHolder.getExecutor())
                .map(Companion::unwrapAssets)
                .map(Companion::countAssets)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ renderCounts(this, it) }, Companion::logError))
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, so no duplicate is stacked in the container.
        if (savedInstanceState == null) {
            // Put the secure space fragment into the container, bound to the secure space context
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            val secureContext = SpaceContext.secureSpace
            val fragment: Fragment = SecureFragment()
            val arguments = Bundle()
            arguments.putSerializable("space_context", secureContext)
            fragment.arguments = arguments
            transaction.replace(R.id.container, fragment)
            transaction.commit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val instance = PrivacySessionManager
        // The flag is cleared before the manager is unregistered and its activities are finished,
        // then its shared disposables are cleared.
        PrivacySessionManager.sessionStarted = false

        App.getInstance().unregisterActivityLifecycleCallbacks(instance)
        instance.finishActivities()
        PrivacySessionManager.disposables.clear()

    }

    companion object {
        private fun updateContainerVisibility(activity : SecureSpaceActivity, state : Boolean) {
            // Every state emission also calls startSession again before the visibility changes; a
            // true state hides the content and false shows it.
            PrivacySessionManager.startSession(activity)
            activity.containerView.visibility = if(state) View.INVISIBLE else View.VISIBLE
        }
        private fun logError(t : Throwable) {
            t.printStackTrace()
        }
        private fun unwrapAssets(result: AssetQueryResult): List<AssetEntry> {
            return result.get()
        }
        // Counts the images and videos among the given assets
        private fun countAssets(assets: List<AssetEntry>): Pair<Int, Int> {
            var photoCount = 0
            var videoCount = 0
            for (i in assets) {
                if (i.asset.isImage) {
                    photoCount += 1
                } else if (i.asset.isVideo) {
                    videoCount += 1
                }
            }
            return Pair(photoCount, videoCount)
        }
        fun renderCounts(activity : SecureSpaceActivity, pair: Pair<Int, Int>) {
            val photoCount = pair.first
            val videoCount = pair.second
            // With no photos and no videos, the bar is dismissed instead of showing an empty
            // label.
            if (photoCount == 0 && videoCount == 0) {
                activity.pinnedBar.dismiss()
            } else {
                // The secure_count prefix is formatted with no arguments. A part is appended for
                // each non-zero count, and a separator only when both counts are non-zero; (3, 0)
                // gives the prefix plus the photos text only.
                val countLabelBuilder = StringBuilder(String.format(activity.getString(R.string.secure_count), *arrayOfNulls(0)))
                if (photoCount != 0) {
                    countLabelBuilder.append(String.format(activity.getString(R.string.photos_num), photoCount))
                }
                if (photoCount != 0 && videoCount != 0) {
                    countLabelBuilder.append("，")
                }
                if (videoCount != 0) {
                    countLabelBuilder.append(String.format(activity.getString(R.string.videos_num), videoCount))
                }
                activity.pinnedBar.setInfoText(countLabelBuilder.toString())
                activity.pinnedBar.show()
            }
        }
    }
}
