/*
 * Shows a full-screen pager over a copied list of media items, opened at a chosen item, with a
 * toolbar whose title gives the current item's time and whose subtitle gives its location when one
 * exists. The constructor sets up the window, binds the views, wires back navigation to dismiss
 * and the info menu item to showInfo, then calls setMediaList, which builds a fresh adapter
 * holding the selection keys. The title is refreshed on each page change and on each
 * selection-count event from the adapter, delivered on the main thread. That event subscription
 * lives in compositeSubscription until dismiss, and callers read the final selection through
 * getSelectionKeys.
 */
package lorriren.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.model.data.Location;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.ui.adapter.CleanDuplicatePreviewAdapter;
import lorriren.ui.widget.MediaInfoDialog;
import lorriren.ui.widget.PhotoToolOverlay;
import lorriren.ui.widget.preview.PreviewPager;
import lorriren.util.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import solid.util.NumberUtils;

import tc.lorriren.R;

public class CleanDuplicatePreviewDialog extends Dialog {
    @Bind(R.id.toolbar_hider_layout)
    PhotoToolOverlay photoToolOverlay;
    @Bind(R.id.pager)
    PreviewPager pagerView;
    @Bind(R.id.edit_toolbar)
    Toolbar editToolbar;
    @Bind(R.id.extra_title)
    TextView titleView;
    @Bind(R.id.extra_subtitle)
    TextView subTitleView;

    private final RequestManager requestManager;

    private final Activity activity;

    private CleanDuplicatePreviewAdapter adapter;

    private MediaKey initialMediaKey;

    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    /**
     * initialMedia must be non-null, since its key is read at once; mediaList may be null, in
     * which case no adapter is created.
     */
    public CleanDuplicatePreviewDialog(Activity activity, RequestManager requestManager, List<Media> mediaList, Media initialMedia, Set<MediaKey> selectionKeys) {
        super(activity, R.style.DialogTheme_Translucent);
        // A window feature has to be requested before content is set, so this call must stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_clean_duplicate_preview);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        this.activity = activity;
        this.requestManager = requestManager;
        // Only the key is kept; setMediaList finds the starting page by key equality, not by
        // object identity.
        this.initialMediaKey = initialMedia.getKey();

        // Binding must follow setContentView and come before the toolbar and pager are used, or
        // those fields would still be null.
        ButterKnife.bind(this);

        editToolbar.setNavigationIcon(R.drawable.back_titlebar);
        editToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        editToolbar.inflateMenu(R.menu.clean_duplicate_preview);
        editToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning false for any other item reports it as unhandled.
                boolean handled = false;
                if (item.getItemId() == R.id.action_info) {
                    showInfo();
                    handled = true;
                }
                return handled;
            }
        });

        setMediaList(mediaList, selectionKeys);
    }

    /**
     * Works only once setMediaList has created an adapter, which needs a non-null list.
     */
    public Set<MediaKey> getSelectionKeys() {
        return adapter.getSelectionKeys();
    }

    @Override
    public void dismiss() {
        // Stops selection-count events from calling updateTitle once the dialog is closed.
        compositeSubscription.unsubscribe();
        super.dismiss();
    }

    private void setMediaList(List<Media> mediaList, Set<MediaKey> selectionKeys) {
        // With a null list the adapter stays unset and the pager gets nothing.
        if (null == mediaList) return;

        mediaList = new ArrayList<>(mediaList);

        int position = 0;
        int initialPosition = -1;
        boolean found = false;

        // Linear search for the first item whose key equals the initial key; with no match,
        // position ends equal to the list size and found stays false.
        for (Media md : mediaList) {
            if (md.getKey().equals(initialMediaKey)) {
                found = true;
                break;
            }

            position++;
        }

        // For keys A, B, C with initial key B, position is 1; with no match initialPosition stays
        // -1.
        if (found) {
            initialPosition = position;
        }

        // an existing adapter's selection takes precedence over the given keys
        if (this.adapter != null) {
            selectionKeys = this.adapter.getSelectionKeys();
        }

        // Each call builds a new adapter, so state held only in an earlier adapter survives only
        // through the selection keys copied above.
        adapter = new CleanDuplicatePreviewAdapter(this.activity, this.requestManager);

        List<Media> newList = new ArrayList<>(mediaList.size());
        for (Media i : mediaList) {
            newList.add(i);
        }
        adapter.setMediaList(newList);
        adapter.setSelection(selectionKeys);
        adapter.setOverlayVisible(true);

        photoToolOverlay.setBottomBarEnable(false);
        pagerView.setCheckOverlayEnable(true);
        pagerView.setAdapter(adapter);
        // initialPosition is passed through NumberUtils.clamp with bounds 0 and size minus one;
        // false jumps straight to the page without a smooth scroll.
        pagerView.setCurrentItem(NumberUtils.clamp(initialPosition, 0, mediaList.size() - 1), false);
        // Each page change refreshes the title for the page now shown.
        pagerView.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });

        // The listener was added after setCurrentItem, so the first page's title has to be set
        // here explicitly.
        updateTitle();

        // updateTitle touches views, hence observeOn the main thread; the subscription is kept so
        // that dismiss can cancel it.
        compositeSubscription.add(adapter.selectionCountEvent().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer count) {
                updateTitle();
            }
        }));
    }

    /**
     * Leaves the texts unchanged when there is no adapter, the current index is negative, or no
     * media exists at it. Otherwise the title always shows the formatted generatedAt time, and the
     * subtitle is shown only when a location exists and its business string is non-empty; in every
     * other case it is GONE.
     */
    final void updateTitle() {
        if (adapter != null) {
            int currentItem = pagerView.getCurrentItem();
            if (currentItem >= 0) {
                Media md = adapter.getMediaAtPosition(currentItem);
                if (md != null) {
                    Location loc = md.getStructLocation();

                    titleView.setText(DateUtils.formatSlideTime(getContext(), md.generatedAt));

                    if (loc != null) {
                        String locString = loc.getBusinessString(", ");
                        if (!TextUtils.isEmpty(locString)) {
                            subTitleView.setText(locString);
                            subTitleView.setVisibility(View.VISIBLE);
                        } else {
                            subTitleView.setVisibility(View.GONE);
                        }
                    } else {
                        subTitleView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Expects the adapter to exist; if no media is found at the current page, no info dialog
     * opens.
     */
    final void showInfo() {
        int currentItem = pagerView.getCurrentItem();
        Media md = adapter.getMediaAtPosition(currentItem);
        if (md != null) {
            new MediaInfoDialog(getContext(), md).show();
        }
    }
}
