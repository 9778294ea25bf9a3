/*
 * Holds the views of the theme selection screen and turns user actions into Rx events. The
 * constructor binds views from the activity, sets up a three-column grid backed by
 * TemplateAdapter, and hooks up the refresh button. Refresh clicks go out on refreshSubject and
 * item taps on themeSubject; the activity subscribes to both and pushes data back through
 * adapter.setThemes and showEmptyState.
 */
package lorriren.music.feature;

import android.app.Activity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import lorriren.ImageLoader;
import rx.subjects.PublishSubject;
import lorriren.model.data.StoryTheme;
import lorriren.music.R;
import lorriren.presentation.ui.BaseScreen;
import lorriren.presentation.widget.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StoryTempleteScreen extends BaseScreen {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Public so the activity can replace the theme list; it is created in setupList.
     */
    public TemplateAdapter adapter;
    private Activity activity;
    @BindView(2131493434)
    LinearLayout empty;
    @BindView(2131493078)
    TextView emptyBg;
    /**
     * Emits null on each refresh click, since Void carries no value.
     */
    public PublishSubject<Void> refreshSubject = PublishSubject.create();
    @BindView(2131493157)
    Button refreshBtn;
    /**
     * Emits the StoryTheme under each tapped grid item.
     */
    public PublishSubject<StoryTheme> themeSubject = PublishSubject.create();
    @BindView(2131494074)
    RecyclerView templeteList;

    /**
     * Keeps its own list, filled by setThemes, so later changes to the caller's list do not reach
     * the grid.
     */
    public class TemplateAdapter extends RecyclerView.Adapter {
        public static ChangeQuickRedirect patchRedirect;
        private List<StoryTheme> themes = new ArrayList();

        public class TemplateViewHolder extends BaseViewHolder {
            public static ChangeQuickRedirect patchRedirect;
            @BindView(2131494275)
            public ImageView tmplIcon;
            @BindView(2131494277)
            public TextView tmplName;

            public TemplateViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_templete);
                ButterKnife.bind(this, this.itemView);
                // The click listener is attached once, when the holder is created, so a recycled
                // holder keeps it.
                this.itemView.setOnClickListener(new TemplateClickListener(this));
            }

            /**
             * The position is read at click time, so a recycled holder reports its current row;
             * NO_POSITION, as happens while an item is being removed, drops the click. The emitted
             * theme is taken from the adapter's list at that position.
             */
            final void onItemClicked(View v) {
                int oldSelected = TemplateAdapter.this.selectedPosition;
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                TemplateAdapter.this.selectedPosition = position;
                StoryTempleteScreen.this.themeSubject.onNext(TemplateAdapter.this.themes.get(position));
            }

            /**
             * Sets the title and loads the cover URL into the icon, with the launcher icon as
             * placeholder while the image loads.
             */
            public void bind(StoryTheme theme) {
                if (PatchProxy.isSupport(new Object[]{theme}, this, patchRedirect, false, 5459, new Class[]{StoryTheme.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{theme}, this, patchRedirect, false, 5459, new Class[]{StoryTheme.class}, Void.TYPE);
                    return;
                }
                this.tmplName.setText(theme.title);
                ImageLoader.load(this.itemView.getContext(), theme.coverURL, ImageLoader.options().placeholder(R.drawable.ic_launcher), this.tmplIcon);
            }
        }

        /**
         * Index of the last tapped item; it starts at 0 and is updated only in onItemClicked.
         */
        private int selectedPosition = 0;

        /**
         * The RecyclerView callbacks pass through to bindHolder and createHolder, which take the
         * typed holder.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((TemplateViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * Clears the list, copies in the given themes and redraws every row; an empty list empties
         * the grid.
         */
        public void setThemes(List<StoryTheme> themes) {
            if (PatchProxy.isSupport(new Object[]{themes}, this, patchRedirect, false, 5452, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{themes}, this, patchRedirect, false, 5452, new Class[]{List.class}, Void.TYPE);
                return;
            }
            this.themes.clear();
            this.themes.addAll(themes);
            notifyDataSetChanged();
        }

        public TemplateViewHolder createHolder(ViewGroup parent, int viewType) {
            if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 5456, new Class[]{ViewGroup.class, Integer.TYPE}, TemplateViewHolder.class)) {
                return (TemplateViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 5456, new Class[]{ViewGroup.class, Integer.TYPE}, TemplateViewHolder.class);
            }
            return new TemplateViewHolder(parent);
        }

        public void bindHolder(TemplateViewHolder holder, int position) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 5457, new Class[]{TemplateViewHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 5457, new Class[]{TemplateViewHolder.class, Integer.TYPE}, Void.TYPE);
            } else {
                holder.bind(this.themes.get(position));
            }
        }

        @Override
        public int getItemCount() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5458, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5458, new Class[0], Integer.TYPE)).intValue();
            }
            return this.themes.size();
        }
    }

    public StoryTempleteScreen(Activity activity) {
        this.activity = activity;
        // Views must be bound before setupList and bindRefreshButton, which use templeteList and
        // refreshBtn.
        ButterKnife.bind(this, activity);
        setupList();
        bindRefreshButton();
    }

    private void bindRefreshButton() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5448, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5448, new Class[0], Void.TYPE);
        } else {
            this.refreshBtn.setOnClickListener(new RefreshClickListener(this));
        }
    }

    final void onRefreshClicked(View v) {
        this.refreshSubject.onNext(null);
    }

    /**
     * With show true the panel becomes visible and its content depends on network state: online
     * shows the blank gallery drawable with no text, offline shows a resource string with the
     * no-network drawable. With show false the panel is hidden.
     */
    public void showEmptyState(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5449, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5449, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (show) {
            this.empty.setVisibility(View.VISIBLE);
            if (AccountManager.networkState().isOn()) {
                // The text is cleared because the same view may still hold the offline text from
                // an earlier call.
                this.emptyBg.setText("");
                this.emptyBg.setCompoundDrawablesWithIntrinsicBounds(null, this.activity.getResources().getDrawable(R.drawable.blank_gallery), null, null);
                return;
            }
            this.emptyBg.setText(this.activity.getResources().getString(2132083770));
            this.emptyBg.setCompoundDrawablesWithIntrinsicBounds(null, this.activity.getResources().getDrawable(R.drawable.blank_nonetwork), null, null);
        } else {
            this.empty.setVisibility(View.GONE);
        }
    }

    private void setupList() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5450, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5450, new Class[0], Void.TYPE);
            return;
        }
        // Three columns, scrolling vertically, not reversed.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this.activity, 3, GridLayoutManager.VERTICAL, false);
        this.templeteList.setLayoutManager(mLayoutManager);
        this.adapter = new TemplateAdapter();
        this.templeteList.setAdapter(this.adapter);
    }
}
