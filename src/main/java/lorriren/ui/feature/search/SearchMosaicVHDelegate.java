/*
 * Provides the header row for a mosaic search result list. The row's related-items area is filled
 * from the list given to setRelatedItems. A click on any item is published through
 * relatedItemClickSubject. On every bind the people header is hidden, and the related section is
 * shown only when the list is non-empty.
 */
package lorriren.ui.feature.search;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import rx.subjects.PublishSubject;
import lorriren.model.data.SearchRelatedItem;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.FlowLayout;
import lorriren.ui.widget.RelatedItemView;
import lorriren.ui.widget.mosaic.MosaicDelegate;

import java.util.ArrayList;
import java.util.List;

public class SearchMosaicVHDelegate extends MosaicDelegate {
   
    public static ChangeQuickRedirect changeQuickRedirect;
    public PublishSubject<Void> headerClickSubject = PublishSubject.create();
    public PublishSubject<SearchRelatedItem> relatedItemClickSubject = PublishSubject.create();
    /**
     * setRelatedItems replaces this list's contents instead of keeping the caller's list, and a
     * bind reads whatever this list holds at that moment.
     */
    private List<SearchRelatedItem> relatedItems = new ArrayList<>();

    public void setRelatedItems(List<SearchRelatedItem> relatedItems) {
        if (PatchProxy.isSupport(new Object[]{relatedItems}, this, changeQuickRedirect, false, 14191, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{relatedItems}, this, changeQuickRedirect, false, 14191, new Class[]{List.class}, Void.TYPE);
        } else {
            this.relatedItems.clear();
            this.relatedItems.addAll(relatedItems);
        }
    }

    @Override public Class getHeaderViewHolderClass() {
        return SearchHeaderViewHolder.class;
    }

    @Override public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 14192, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class) ? (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 14192, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class) : new SearchHeaderViewHolder(parent);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 14193, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 14193, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE);
            return;
        }
        SearchHeaderViewHolder header = (SearchHeaderViewHolder) holder;
        // Clears any click listener on the whole header row before the related items get their own
        // listeners.
        holder.itemView.setOnClickListener(null);
        header.peopleHeader.setVisibility(View.GONE);
        if (relatedItems.size() > 0) {
            header.relatedHeader.setVisibility(View.VISIBLE);
            // Removing the old children stops duplicates when a holder is bound again; without it,
            // two binds of three items would show six.
            header.relatedLayout.removeAllViews();
            for (final SearchRelatedItem relatedItem : relatedItems) {
                RelatedItemView relatedItemView =
                        new RelatedItemView(holder.itemView.getContext());
                relatedItemView.setRelatedItem(relatedItem);
                header.relatedLayout.addView(relatedItemView);
                // Each listener captures its own loop item, so a click emits the item that view
                // shows.
                relatedItemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        onRelatedItemClicked(relatedItem, v);
                    }
                });
            }
        } else {
            header.relatedHeader.setVisibility(View.GONE);
        }
    }

    final void onRelatedItemClicked(SearchRelatedItem relatedItem, View v) {
        // PublishSubject delivers only to current subscribers, so a click with no subscriber is
        // dropped.
        relatedItemClickSubject.onNext(relatedItem);
    }

    static class SearchHeaderViewHolder extends BaseViewHolder {
        @BindView(R.id.people_header) View peopleHeader;
        @BindView(R.id.related_layout) FlowLayout relatedLayout;
        @BindView(R.id.related_title) TextView relatedTitle;
        @BindView(R.id.related_header) View relatedHeader;

        public SearchHeaderViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_search_header);
            // The @BindView fields are filled here and must be set before relatedLayout is
            // configured below.
            ButterKnife.bind(this, itemView);

            // The horizontal and vertical gaps both come from the search_related_h_spacing
            // dimension, converted to pixels.
            relatedLayout.setHorizontalSpacing(parent.getResources().getDimensionPixelSize(R.dimen.search_related_h_spacing));
            relatedLayout.setVerticalSpacing(parent.getResources().getDimensionPixelSize(R.dimen.search_related_h_spacing));
            relatedLayout.setClickable(true);
        }
    }
}
