/*
 * Shows a three-column grid of face images for one person and returns the one the user taps as the
 * activity result. onCreate reads the person id from the intent, starts PersonCoverLoader on the
 * view model, and observes the view model's faces list, which replaces the adapter's items
 * wholesale. A tap calls the adapter's listener, which sets RESULT_OK with the picked uri and
 * finishes. Back press leaves without a result set here. Each outcome reports a setProfilePhoto
 * event: show on create, confirm on pick, cancel on back.
 */
package cn.lorriren.presentation.ui.pick

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res2.LayoutIds
import app.res2.ViewIds
import app.analytics2.ServiceReporter
import app.album.ui.PeopleCoverPickViewModel
import app.album.ui.PersonCoverLoader
import app.pelnelia.FaceInfo
import presentation.pick.adapter.PeopleCoverPickAdapter
import app.util3.CommonUtils
import app.coroutine.CoroutineHelper
import cn.lorriren.presentation.base.AbsToolbarActivity

class PeopleCoverPickActivity : AbsToolbarActivity() {
    /**
     * Filled from the "peopleId" extra in onCreate; a missing extra gives 0, so it is non-null
     * from then on.
     */
    var peopleId: Long? = null
    lateinit var vm: PeopleCoverPickViewModel
    lateinit var homePageMonitor: ServiceReporter
    var recyclerView: RecyclerView? = null
    var adapter: PeopleCoverPickAdapter? = null

    override fun onBackPressed() {
        super.onBackPressed()
        homePageMonitor.reportSilently("setProfilePhoto", "cancel")
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(LayoutIds.activity_people_cover_pick)
        homePageMonitor = ServiceReporter(spaceContext)
        homePageMonitor.reportSilently("setProfilePhoto", "show")
        this.recyclerView = findViewById<RecyclerView>(ViewIds.recyclerView)
        val gridLayoutManager = GridLayoutManager(this, 3)
        peopleId = intent.getLongExtra("peopleId", 0L)
        vm = ViewModelProvider(this, defaultViewModelProviderFactory).get(PeopleCoverPickViewModel::class.java)
        // Face lists that arrive while adapter is still null are dropped; each later list replaces
        // all items and redraws the whole grid.
        vm.faces.observe(this, Observer {
            val pickAdapter = this.adapter
            if (pickAdapter != null) {
                CommonUtils.assertMainThread()
                pickAdapter.items = it.toMutableList<FaceInfo?>()
                pickAdapter.notifyDataSetChanged()
            }
        })
        // Cannot throw, since getLongExtra above always returns a value, 0 when the extra is
        // absent.
        val longValue = peopleId!!
        CoroutineHelper.launch(null) { PersonCoverLoader(vm, longValue).load() }
        setTitle("设置人物头像")
        this.adapter = PeopleCoverPickAdapter(this)
        val recyclerView2 = this.recyclerView
        if (recyclerView2 != null) {
            recyclerView2.layoutManager = gridLayoutManager
        }
        val recyclerView3 = this.recyclerView
        if (recyclerView3 != null) {
            recyclerView3.adapter = this.adapter
        }
        val peopleCoverPickAdapter = this.adapter!!
        peopleCoverPickAdapter.listener = object : PeopleCoverPickAdapter.OnCoverPickedListener {
            override fun onCoverPicked(coverImageUri: String?) {
                val intent = Intent()
                intent.putExtra("result", coverImageUri)
                // The caller reads the picked cover from the "result" extra.
                this@PeopleCoverPickActivity.setResult(RESULT_OK, intent)
                this@PeopleCoverPickActivity.finish()
                // Still runs after finish(), which only schedules the close rather than leaving
                // this method.
                this@PeopleCoverPickActivity.homePageMonitor.reportSilently("setProfilePhoto", "confirm")
            }
        }
    }
}
