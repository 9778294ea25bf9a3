/*
 * Hosts a DorneRenFragment that receives the activity's spaceContext as a serializable argument
 * under the key space_context, and inserts it only on first creation.
 */
package cn.lorriren.lite.ep5.ui.dorneren

import android.os.Bundle
import app.dorneren.DorneRenFragment
import cn.lorriren.presentation.base.BaseActivity
import tc.lorriren.R

class DorneRenActivity : BaseActivity() {

    private var fragment: DorneRenFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fast_arrange)

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container,
                    fragment ?: spaceContext.run {
                        DorneRenFragment().apply {
                            arguments = Bundle().apply {
                                // Inside run, this@run is spaceContext itself, so spaceContext
                                // travels with the fragment's arguments.
                                putSerializable("space_context", this@run)
                            }
                        }.also {
                            fragment = it
                        }
                    }
            ).commit()
        }
    }
}
