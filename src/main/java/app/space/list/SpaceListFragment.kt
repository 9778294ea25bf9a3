/*
 * Screen listing spaces that reuses the shared space list behaviour, supplying its own layout and
 * its own visibility rules for space mode.
 */
package app.space.list

import android.os.Bundle
import android.view.View
import app.share.space.SpaceListFragment as ShareSpaceListFragment
import tc.lorriren.R

class SpaceListFragment : ShareSpaceListFragment() {
        override fun getContentLayoutId(): Int {
        return R.layout.ep5_fragment_space_list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun toggleSpaceMode(view: View, isOpen: Boolean) {
        val createView: View = view.findViewById(R.id.create_space)
        val helperView: View = view.findViewById(R.id.space_guide_helper)
        val tabView: View = view.findViewById(R.id.function_tab)
        // Open mode hides the create button and shows the guide helper, and closed mode swaps
        // those two; the function tab stays hidden either way.
        if (isOpen) {
            createView.visibility = View.GONE
            helperView.visibility = View.VISIBLE
            tabView.visibility = View.GONE
        } else if (!isOpen) {
            createView.visibility = View.VISIBLE
            helperView.visibility = View.GONE
            tabView.visibility = View.GONE
        }
    }
}
