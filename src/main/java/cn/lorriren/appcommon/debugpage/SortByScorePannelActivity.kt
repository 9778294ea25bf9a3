/*
 * Debug screen that shows a SortByScoreFragment for a chosen space. The view model's result list
 * of spaces fills a spinner. Picking an entry replaces the container with a fragment for the cloud
 * space whose id the adapter reports. The personal button replaces it with a fragment for the
 * user's own space. Both paths give the fragment its SpaceContext as a serializable argument under
 * the key space_context.
 */
package cn.lorriren.appcommon.debugpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.core.common.R
import app.sortbyscore.SortByScoreFragment
import app.sortbyscore.SortByScoreViewModel
import app.space.SpaceContext
import module.provider.Space2 as Space
import app.util3.ThreadUtils.assertMainThread
import base.ui.ToastUtils.showToast

class SortByScorePannelActivity : AppCompatActivity() {
    private val adapter = PeopleHeaderAdapter()
    private lateinit var vm: SortByScoreViewModel
    /**
     * Called from the LiveData observer. The adapter's list is swapped whole, and
     * notifyDataSetChanged makes the spinner rebuild its rows.
     */
    private fun updateAdapterData(data: List<Space>) {
        assertMainThread()
        adapter.people = data
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sort_by_score_pannel)
        vm =
            ViewModelProvider(this).get(SortByScoreViewModel::class.java)

        // LiveData hands an observer its latest value once the observer becomes active, so a
        // result already set by load before observe is called still arrives.
        vm.load()
        vm
            .resultLiveData
            .observe(this) { updateAdapterData(it) }
        findViewById<Spinner>(R.id.chooseSpace).adapter = adapter
        findViewById<Spinner>(R.id.chooseSpace).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The id is the adapter's getItemId value, which is the Space's id, not the row
                // position.
                val spaceId = id
                showToast(this@SortByScorePannelActivity, spaceId.toString())
                // replace removes whatever fragment the container held, so only one space's
                // fragment is shown at a time.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, createSpaceFragment(spaceId))
                    .commit()

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                showToast(this@SortByScorePannelActivity, "noting selected")
            }

        }

        findViewById<Button>(R.id.personal).setOnClickListener { openPersonalFragment(it) }
    }

    /**
     * Uses the user's own space context instead of a cloud space id, with the same argument key as
     * createSpaceFragment.
     */
    private fun openPersonalFragment(view: View?) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, SortByScoreFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("space_context", SpaceContext.mySpace())
                }
            })
            .commit()
    }

    /**
     * Each id names a cloud space, whose context the fragment gets.
     */
    private fun createSpaceFragment(spaceId: Long): SortByScoreFragment {
        val spaceContext = SpaceContext.cloudSpace(spaceId)
        return SortByScoreFragment().apply {
            arguments = Bundle().apply {
                putSerializable("space_context", spaceContext)
            }
        }
    }

    inner class PeopleHeaderAdapter : BaseAdapter() {

        var people = emptyList<Space>()

        override fun getCount(): Int {
            return people.size
        }

        override fun getItem(position: Int): Any {
            return people[position]
        }

        /**
         * Returning the Space id lets onItemSelected receive it directly as its id argument.
         */
        override fun getItemId(position: Int): Long {
            return people[position].id
        }

        /**
         * Inflates a new row on each call, without reusing convertView, and writes the space's
         * name into it.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            return LayoutInflater.from(parent?.context)
                .inflate(R.layout.item_marked_people_header, parent, false).apply {
                    this?.findViewById<TextView>(R.id.tv_people_name)?.text =
                        people[position].name
                }
        }
    }
}
