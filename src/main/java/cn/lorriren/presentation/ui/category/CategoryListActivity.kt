/*
 * Shows the category list screen: the activity sets its layout and title, then places a
 * CategoryListFragment into the container view.
 */
package cn.lorriren.presentation.ui.category

import android.os.Bundle
import app.res2.LayoutIds
import app.res2.ViewIds
import app.category.view.CategoryListFragment
import cn.lorriren.presentation.base.AbsToolbarActivity
import androidx.fragment.app.FragmentTransaction

class CategoryListActivity : AbsToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.category_list_activity)
        title = "事物"

        // The fragment is only added on a fresh start, because after recreation the fragment
        // manager restores the fragment it already holds and adding another would stack a
        // duplicate.
        if (savedInstanceState == null) {
            val fragment = CategoryListFragment()

            // Put the category list into the container through a fragment transaction
            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            transaction.add(ViewIds.container, fragment)
            transaction.commit()
        }
    }
}
