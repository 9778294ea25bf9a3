/*
 * Debug screen that shows the current user profile and has a button that wipes the database and
 * then ends the process. The click handler shows a snackbar on the UI thread and hands the rest to
 * an executor thread, where the database is cleared before the process exits.
 */
package cn.lorriren.appcommon.debugpage

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import account.entity.UserProfileManager
import androidx.appcompat.widget.Toolbar
import app.core.common.R
import app.space.di.ServiceLocator
import app.util.executor.ExecutorHolder
import cn.lorriren.presentation.base.BaseActivity
import cn.lorriren.user.domain.entity.Profile
import com.google.android.material.snackbar.Snackbar
import io.reactivex.Observable
import kotlin.system.exitProcess

class DbPannelActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_db_pannel)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        val user: Profile = UserProfileManager.getProfile()
        findViewById<TextView>(R.id.text).text = "Current User: $user"
        findViewById<Button>(R.id.fab).setOnClickListener(::clearDb)
    }

    companion object {
        fun clearDb(v: View) {
            Snackbar.make(v, "Db cleared", Snackbar.LENGTH_LONG).show()
            // The value 0 only starts the chain, and observeOn moves the clear-and-exit onto the
            // executor thread.
            Observable.just(0).observeOn(ExecutorHolder.getExecutor())
                .doOnNext { exit: Int? -> exitApp(exit) }
                .subscribe()
        }

        fun exitApp(c: Int?) {
            ServiceLocator.clearDatabase()
            exitProcess(0)
        }
    }
}
