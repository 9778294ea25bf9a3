/*
 * Shows a list of countries read from a bundled asset and reports the user's choice to a
 * SelectCountryViewModel. On attach it sets up the toolbar, whose back arrow reports a null
 * choice, then parses country-code.json into Country objects and hands them to an inner adapter.
 * Each row shows a country's name and code, and tapping it passes that code to the same
 * selectCountry call, so the view model receives either a code or null.
 */
package lorriren.ui.stage.auth.view;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;

import lorriren.model.data.Country;
import lorriren.model.util.Jsons;
import lorriren.ui.stage.auth.vm.SelectCountryViewModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import solid.util.FileUtils;

import tc.lorriren.R;

public class SelectCountrySceneView extends AbsActionSceneView {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.content)
    RecyclerView countryList;
    SelectCountryViewModel viewModel;

    public SelectCountrySceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // In the layout editor no view model exists, so setup stops here.
        if (isInEditMode())
            return;

        viewModel = new SelectCountryViewModel(getContext());

        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null stands for leaving without a choice, through the same call a row tap uses
                // with a code.
                viewModel.selectCountry(null);
            }
        });
        toolbar.setTitle("选择国家和地区");

        // setHasFixedSize fits here since the adapter's list is never changed after it is handed
        // over.
        countryList.setHasFixedSize(true);
        countryList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The asset is read and parsed on the main thread each time the view is attached.
        CountryAdapter mAdapter = new CountryAdapter(viewModel, parseCountryList());
        countryList.setAdapter(mAdapter);
    }

    private List<Country> parseCountryList() {
        // If opening or reading the asset throws IOException, the trace is printed and this empty
        // list is returned, so the screen shows no rows instead of failing.
        List<Country> countryList = new ArrayList<>(100);
        try {
            String json = FileUtils.read(getContext().getAssets().open("country-code.json"));
            // The anonymous TypeToken subclass carries the full generic type List<Country> to the
            // parser, which a plain class literal could not.
            countryList = Jsons.parse(json, (new TypeToken<List<Country>>() {
            }).getType());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return countryList;
    }

    class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {
        final SelectCountryViewModel viewModel;
        private final List<Country> countryList;

        public CountryAdapter(SelectCountryViewModel viewModel, List<Country> countryList) {
            this.viewModel = viewModel;
            this.countryList = countryList;
        }

        @Override
        public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CountryViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(CountryViewHolder holder, int position) {
            // A new listener is set on each bind because recycled rows show a different country;
            // the final local ties it to this row's country.
            final Country country = countryList.get(position);

            holder.tvCountryName.setText(country.name);
            holder.tvCountryCode.setText(country.code);

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.selectCountry(country.code);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the adapter shows no rows rather than throwing.
            return countryList != null ? countryList.size() : 0;
        }

        class CountryViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tv_country_name)
            TextView tvCountryName;
            @Bind(R.id.tv_country_code)
            TextView tvCountryCode;

            public CountryViewHolder(ViewGroup parent) {
                // attachToRoot is false so the RecyclerView adds the row itself, while the parent
                // still supplies the layout parameters.
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false));
                // Binding against itemView fills the two text fields that onBindViewHolder writes
                // to.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
