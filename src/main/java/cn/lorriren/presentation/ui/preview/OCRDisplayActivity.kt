/*
 * Shows OCR text passed in the "ocr" intent extra inside a vertical RecyclerView. onCreate reads
 * the extra, attaches an adapter whose single row is a TextView holding the whole text, and then
 * hands the text to the adapter from a coroutine that switches to the main thread before
 * refreshing it.
 */
package cn.lorriren.presentation.ui.preview

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OCRDisplayActivity : AppCompatActivity() {
    val job = Job()
    /**
     * The scope is built from the Job alone, so launch starts on Dispatchers.Default; the UI
     * update below therefore has to switch to Dispatchers.Main.
     */
    val scope = CoroutineScope(job)
    var ocrText: String=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_ocr_display)
        // A missing extra becomes an empty string, so the adapter still shows one (blank) row.
        ocrText = intent.getStringExtra("ocr")?:""
        val adapter = OcrTextAdapter(this)
        val ocrRv = findViewById<RecyclerView>(R.id.ocr_content)
        ocrRv.adapter = adapter
        ocrRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        scope.launch {
            withContext(Dispatchers.Main) {
                adapter.ocrText = ocrText
                adapter.notifyDataSetChanged()
            }
        }


    }
    /**
     * Adapter that displays the full OCR string as one row instead of splitting it into items.
     */
    class OcrTextAdapter(val context: Context):RecyclerView.Adapter<OcrTextAdapter.OcrTextViewHolder>(){
        var ocrText=""

        inner class OcrTextViewHolder(itemView: TextView): RecyclerView.ViewHolder(itemView) {

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OcrTextViewHolder {
            // The TextView is created in code, with no inflated layout.
            return OcrTextViewHolder(TextView(context))
        }

        override fun getItemCount(): Int {
            // Always one row, whether ocrText is empty or not; every bind writes the current
            // ocrText.
            return 1
        }

        override fun onBindViewHolder(holder: OcrTextViewHolder, position: Int) {
            (holder.itemView as TextView).setText(ocrText)

        }
    }
}
