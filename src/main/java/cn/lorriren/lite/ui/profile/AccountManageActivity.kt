/*
 * Hosts an AccountManageFragment in the container view under a toolbar titled for account and
 * security, and forwards activity results to it. On first creation a new fragment is added; after
 * recreation the field is pointed at the fragment the FragmentManager restored instead.
 */
package cn.lorriren.lite.ui.profile

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.settings.AccountManageFragment
import cn.lorriren.presentation.base.AbsToolbarActivity
import tc.lorriren.R

class AccountManageActivity : AbsToolbarActivity(){
    var fragment: Fragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_manage_activity)
        fragment = AccountManageFragment()

        if (savedInstanceState == null) {
            val fm: FragmentManager = getSupportFragmentManager()
            val transaction = fm.beginTransaction()
            transaction.add(R.id.container, fragment!!)
            transaction.commit()
        } else {
            // The instance built above is dropped here in favour of the restored one, so the field
            // always refers to the fragment actually shown.
            fragment = getSupportFragmentManager().findFragmentById(R.id.container)
        }

        title = "账号与安全"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed on by hand so the hosted fragment sees them; nothing is forwarded if
        // the container held no fragment.
        fragment?.onActivityResult(requestCode, resultCode, data)
    }
}
