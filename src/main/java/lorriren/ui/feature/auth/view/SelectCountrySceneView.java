/*
 * Shows a scrollable list of countries read from a bundled JSON asset and hands the chosen country
 * code to a SelectCountryViewModel. Views are bound once in onFinishInflate. Each attach to a
 * window then builds a fresh view model, sets up the toolbar with a back arrow that steps the
 * scene router back, and loads the list into a new CountryAdapter. Each row shows a country's name
 * and code, and a tap passes that code to the view model the adapter was given.
 */
package lorriren.ui.feature.auth.view;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ActivityHelper;
import lorriren.ui.stage.auth.vm.SelectCountryViewModel;
import lorriren.GsonHelper;
import lorriren.R;
import lorriren.SceneRouter;
import lorriren.common.util.SizeFormatter;
import lorriren.model.data.Country;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SelectCountrySceneView extends AbsActionSceneView {
    /**
     * When set, the PatchProxy calls in this class dispatch to the installed patch and skip the
     * method bodies.
     */
    public static ChangeQuickRedirect patchRedirect;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.content)
    RecyclerView countryList;
    /**
     * Created anew on each attach and shared with the adapter built in the same call.
     */
    private SelectCountryViewModel countrySource;

    public SelectCountrySceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10800, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10800, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        // Must run before onAttachedToWindow, which uses toolbar and countryList.
        ButterKnife.bind(this);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10801, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10801, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        // Skipped when the view is rendered in edit mode, so only a running app builds the list.
        if (!isInEditMode()) {
            initSceneView();
            this.countrySource = new SelectCountryViewModel(getContext());
            this.toolbar.setNavigationIcon(R.drawable.ic_navbar_back);
            this.toolbar.setNavigationOnClickListener(this::onNavigationClick);
            this.toolbar.setTitle(R.string.auth_select_country);
            this.countryList.setHasFixedSize(true);
            this.countryList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            // The asset is read and parsed here, on the calling thread, before the adapter exists.
            this.countryList.setAdapter(new CountryAdapter(this.countrySource, loadCountries()));
            setInsetStatusBar(false);
        }
    }

    /**
     * Back-arrow handler: asks the scene router for this context to go back one scene.
     */
    final void onNavigationClick(View view) {
        SceneRouter.of(getContext()).back();
    }

    private List<Country> loadCountries() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10802, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10802, new Class[0], List.class);
        }
        // Returned only when the asset cannot be opened or read, so the list then shows no rows.
        // 100 is only the starting capacity.
        List<Country> countries = new ArrayList(100);
        try {
            InputStream is = getContext().getAssets().open("country-code.json");
            // The whole stream is read into a String and then parsed. The anonymous TypeToken
            // subclass carries the generic List<Country> type that a plain class literal would
            // lose. Only IOException is caught here.
            return (List) GsonHelper.fromJson(SizeFormatter.readStream(is), new TypeToken<List<Country>>() {
            }.getType());
        } catch (IOException e) {
            e.printStackTrace();
            return countries;
        }
    }

    /**
     * Adapter over the list passed to its constructor. Nothing in it adds to or removes from that
     * list, so the item count and positions stay fixed.
     */
    class CountryAdapter extends RecyclerView.Adapter {
        public static ChangeQuickRedirect patchRedirect;
        private final SelectCountryViewModel countrySource;
        private final List<Country> countries;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCountryViewHolder((CountryViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCountryViewHolder(parent, viewType);
        }

        public CountryAdapter(SelectCountryViewModel countrySource, List<Country> countries) {
            this.countrySource = countrySource;
            this.countries = countries;
        }

        public CountryViewHolder createCountryViewHolder(ViewGroup parent, int viewType) {
            // A new holder is inflated on every call. viewType is not used, since all rows share
            // one layout.
            return PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 10804, new Class[]{ViewGroup.class, Integer.TYPE}, CountryViewHolder.class) ? (CountryViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 10804, new Class[]{ViewGroup.class, Integer.TYPE}, CountryViewHolder.class) : new CountryViewHolder(parent);
        }

        public void bindCountryViewHolder(CountryViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 10805, new Class[]{CountryViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 10805, new Class[]{CountryViewHolder.class, Integer.TYPE}, Void.TYPE);
            } else {
                // The listener is set on every bind, so a recycled row reports the country it now
                // shows, not an earlier one.
                Country country = this.countries.get(position);
                holder.tvCountryName.setText(country.name);
                holder.tvCountryCode.setText(country.code);
                holder.itemView.setOnClickListener(view -> onCountryClick(country, view));
            }
        }

        final void onCountryClick(Country country, View view) {
            this.countrySource.selectCountry(country.code);
        }

        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10806, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10806, new Class[0], Integer.TYPE)).intValue();
            }
            // A null list yields zero rows instead of a NullPointerException.
            return this.countries != null ? this.countries.size() : 0;
        }

        class CountryViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_country_name)
            TextView tvCountryName;
            @BindView(R.id.tv_country_code)
            TextView tvCountryCode;

            public CountryViewHolder(ViewGroup parent) {
                // Inflated with attachToRoot false, because RecyclerView adds the row itself; the
                // parent still supplies the layout params.
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false));
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
