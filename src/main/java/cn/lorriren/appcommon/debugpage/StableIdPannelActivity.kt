/*
 * Debug screen that counts hash collisions among the ids of the default space's first asset
 * entries, with one hash per button. Each handler clears the result view and walks every entry. It
 * keeps the first id seen for each hash in a map and appends a line for every later entry whose
 * hash is already there. It then appends the entry count and elapsed milliseconds. The before
 * button uses the record's own hashCode(), after parses the id as a hex HashCode and takes a Long,
 * and after2 uses a base-63 string hash.
 */
package cn.lorriren.appcommon.debugpage

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.core.common.R
import app.space.di.ServiceLocator
import cn.lorriren.presentation.base.BaseActivity
import com.google.common.hash.HashCode

class StableIdPannelActivity : BaseActivity() {
    private lateinit var textView: TextView

    lateinit var btnAfter: Button
    lateinit var btnAfter2: Button
    lateinit var btnBefore: Button

    fun getResultView(): TextView {
        return textView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stableid_demo)
        textView = findViewById(R.id.textView)
        btnAfter = findViewById(R.id.after)
        btnAfter2 = findViewById(R.id.after2)
        btnBefore = findViewById(R.id.before)
        btnBefore.setOnClickListener { checkObjectHashConflicts(it) }
        btnAfter.setOnClickListener { checkStableIdConflicts(it) }
        btnAfter2.setOnClickListener { checkStringHashConflicts(it) }

    }

    private fun checkObjectHashConflicts(view: View) {
        getResultView().text = ""
        val time = System.currentTimeMillis()
        val iterator = ServiceLocator.forDefaultSpace().assetEntryStore().firstEntries.iterator()

        val hashSet = HashMap<Int, String>()
        var count = 0
        while (iterator.hasNext()) {
            val record = iterator.next()!!
            val server_id = record.id
            val hash = record.hashCode()
            count++
            if (hashSet.containsKey(hash)) {
                val temp = hashSet.get(hash)
                getResultView().append("line: $server_id, hashCode: $hash, conflict with: $temp\n")
            } else {
                hashSet[hash] = server_id
            }
        }
        getResultView().append("number:$count time:" + (System.currentTimeMillis() - time))
    }

    private fun checkStableIdConflicts(view: View) {
        getResultView().text = ""
        val time = System.currentTimeMillis()
        val iterator = ServiceLocator.forDefaultSpace().assetEntryStore().firstEntries.iterator()
        val hashSet = HashMap<Long, String>()
        var count = 0
        while (iterator.hasNext()) {
            val record = iterator.next()!!
            val server_id = record.id
            // ids containing a path separator are not hex hash strings
            if (server_id.contains("/")) continue
            // Guava's fromString needs an even number of hex digits and throws
            // IllegalArgumentException otherwise. asLong reads the first eight bytes and throws
            // IllegalStateException for ids shorter than 16 hex digits.
            val hash = HashCode.fromString(server_id).asLong()

            // Skipped ids are not counted, so this total can be below the totals of the other two
            // checks.
            count++
            if (hashSet.containsKey(hash)) {
                val temp = hashSet.get(hash)
                getResultView().append("line: $server_id, hashCode: $hash, conflict with: $temp\n")
            } else {
                hashSet[hash] = server_id
            }
        }
        getResultView().append("number:$count time:" + (System.currentTimeMillis() - time))
    }

    private fun checkStringHashConflicts(view: View) {
        getResultView().text = ""
        val time = System.currentTimeMillis()
        val iterator = ServiceLocator.forDefaultSpace().assetEntryStore().firstEntries.iterator()
        val hashSet = HashMap<Long, String>()
        var count = 0
        while (iterator.hasNext()) {
            val record = iterator.next()!!
            val server_id = record.id
            // polynomial string hash with base 63 over a long
            var hashCode = 0L
            val len = server_id.length
            if (len > 0) {
                for (i in 0 until len) {
                    // Long arithmetic wraps on overflow. Example: the id ab gives 63 * 97 + 98 =
                    // 6209, and an empty id stays 0.
                    hashCode = 63 * hashCode + server_id[i].code.toLong()
                }
            }
            count++
            val hash = hashCode
            if (hashSet.containsKey(hash)) {
                val temp = hashSet.get(hash)
                getResultView().append("line: $server_id, hashCode: $hash, conflict with: $temp\n")
            } else {
                hashSet[hash] = server_id
            }
        }
        // The elapsed time also covers appending conflict lines to the view, not only hashing.
        getResultView().append("number:$count time:" + (System.currentTimeMillis() - time))
    }
}
