/*
 * Lists countries for picking. The adapter is wired to a callback that returns the pick, and the
 * view model parses the country data. Its live result either fills the adapter or, on error, shows
 * a toast and closes the activity.
 */
package app.solmelio

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.ResourceIds
import app.space.ui2.AbsFragment
import app.util2.ToastUtils
import app.util2.CommonUtils
import tc.lorriren.R

class SolmeLioFragment : AbsFragment() {
  override fun getContentLayoutId(): Int = R.layout.pick_country_code_fragment

  private lateinit var viewModel: SolmeLioViewModel
  private lateinit var adapter: CountryAdapter

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    adapter = CountryAdapter(CountrySelectCallback(this@SolmeLioFragment))
    // Throws if the view or the RecyclerView is missing. Inside run, adapter means the
    // RecyclerView's own, hence the qualified fragment reference.
    view?.findViewById<RecyclerView>(ResourceIds.country_view)!!.run {
      adapter = this@SolmeLioFragment.adapter
      layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    viewModel = ViewModelProvider(this)[SolmeLioViewModel::class.java]
    // Parses again each time this callback runs.
    viewModel.parseCountryList(requireContext())

    viewModel.countryListLive.observe(viewLifecycleOwner) { result ->
      result ?: return@observe
      if (result.hasValue()) {
        CommonUtils.checkMainThread()
        adapter.countries.clear()
        adapter.countries.addAll(result.value!!)
        adapter.notifyDataSetChanged()
      } else {
        result.error?.printStackTrace()
        ToastUtils.showToast(context, "加载失败")
        activity?.finish()
      }
    }
  }
}
