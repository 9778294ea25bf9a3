/*
 * Shows search results as a mosaic grid through MosaicAdapter, above a single header row with two
 * modes. For search types 3 and 4 the header shows a person card: avatar, name and a confirm area.
 * For other types it shows a flow of related-search tags. Taps in the header and load-more
 * requests are not handled here. They are pushed through PublishSubjects that callers subscribe to
 * by the accessor methods or the public fields. setPeople and updatePeople store state and redraw,
 * and the header bind reads that shared state each time the header row is bound.
 */
package lorriren.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.model.data.Person;
import lorriren.model.data.PeopleCluster;
import lorriren.model.data.SearchRelatedItem;
import lorriren.ui.converter.FaceLoader;
import lorriren.ui.view.ViewMode;
import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;
import lorriren.ui.widget.CircleAvatarView;
import lorriren.ui.widget.FlowLayout;
import lorriren.ui.widget.TagView;
import lorriren.ui.widget.mosaic.MosaicAdapter;
import lorriren.ui.widget.mosaic.MosaicConfig;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class SearchResultAdapter extends MosaicAdapter {

    /**
     * Emits null once per load-more request from the base adapter, so the subscriber fetches the
     * next page.
     */
    public PublishSubject<Void> loadMoreEvent = PublishSubject.create();
    /**
     * Fires when the name is tapped in the cluster-only header, where no person exists yet.
     */
    PublishSubject<Void> createPeopleEvent = PublishSubject.create();
    /**
     * Carries the id of the person whose name was tapped.
     */
    PublishSubject<Long> changePeopleEvent = PublishSubject.create();
    /**
     * Carries the tapped confirm layout view itself rather than an id.
     */
    PublishSubject<View> confirmFaceEvent = PublishSubject.create();
    PublishSubject<Void> viewProfileEvent = PublishSubject.create();
    public PublishSubject<SearchRelatedItem> clickRelatedItemEvent = PublishSubject.create();

    /**
     * When both this and cluster are set, the header uses the person and ignores the cluster.
     */
    Person people;
    private PeopleCluster cluster;
    private boolean hasPeopleHeader;
    private FaceLoader faceLoader;

    /**
     * Owned by the adapter; setRelatedList copies into it, so later changes to the caller's list
     * do not leak into the tags.
     */
    private List<SearchRelatedItem> relatedList = new ArrayList<>();

    public SearchResultAdapter(
            Context context,
            MosaicConfig config,
            RequestManager requestManager,
            int type
    ) {
        super(context, config, requestManager, true, ViewMode.ViewChoice);
        setExpandable(true);
        setHasMore(false);
        // search types 3 and 4 show the people header
        hasPeopleHeader = type == 3 || type == 4;
        faceLoader = new FaceLoader(context);
        setSectionList(new ArrayList<>());
    }

    /**
     * Example: setPeople(null, cluster) shows the cluster avatar with the add-people label. If
     * both are null, the people header is shown but left unfilled.
     */
    public void setPeople(Person people, PeopleCluster cluster) {
        this.people = people;
        this.cluster = cluster;
        notifyDataSetChanged();
    }

    public void updatePeople(Person p) {
        people = p;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, so new tags appear only on the next header bind. A null
     * argument makes addAll throw NullPointerException after the old items are already cleared.
     */
    public void setRelatedList(List<SearchRelatedItem> relatedList) {
        this.relatedList.clear();
        this.relatedList.addAll(relatedList);
    }

    public Observable<Void> createPeopleEvent() {
        return createPeopleEvent;
    }

    public Observable<Long> changePeopleEvent() {
        return changePeopleEvent;
    }

    public Observable<View> confirmFaceEvent() {
        return confirmFaceEvent;
    }

    public Observable<Void> viewProfileEvent() {
        return viewProfileEvent;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new SearchHeaderViewHolder(parent);
    }

    @Override
    protected boolean onLoadMore(LoadMoreViewHolder holder) {
        loadMoreEvent.onNext(null);
        return true;
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        if (holder instanceof SearchHeaderViewHolder) {
            SearchHeaderViewHolder searchHeaderViewHolder = (SearchHeaderViewHolder) holder;
            final View v = holder.itemView;
            // Holders are recycled, so a row click set by an earlier bind (the profile branch)
            // must be cleared before this bind decides again.
            v.setOnClickListener(null);
            // Reset to GONE on every bind; only the people mode makes it visible again.
            searchHeaderViewHolder.peopleHeader.setVisibility(View.GONE);
            if (hasPeopleHeader) {
                searchHeaderViewHolder.peopleHeader.setVisibility(View.VISIBLE);
                if (people != null) {
                    faceLoader.load(people.coverUrl, searchHeaderViewHolder.avatarView, 1);
                    searchHeaderViewHolder.nameView.setText(people.name);
                    searchHeaderViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.icon_editname, 0);
                    // The listener reads the people field at tap time, so it emits the id of
                    // whichever person is current then.
                    searchHeaderViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changePeopleEvent.onNext(people.id);
                        }
                    });

                    // Example: unconfirmedCount 2 shows the new-region text, the flag and a
                    // tappable confirm area, and gives the row no click. A count of 0 leads to the
                    // else branch, where tapping the row opens the profile instead.
                    if (people.unconfirmedCount > 0) {
                        searchHeaderViewHolder.extraView.setText(R.string.new_unconfirmed_region);
                        searchHeaderViewHolder.newFlag.setVisibility(View.VISIBLE);
                        searchHeaderViewHolder.confirmLayout.setVisibility(View.VISIBLE);
                        searchHeaderViewHolder.confirmLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmFaceEvent.onNext(v);
                            }
                        });
                    } else {
                        // INVISIBLE rather than GONE keeps the confirm area's space, so the layout
                        // does not shift between the two states.
                        searchHeaderViewHolder.confirmLayout.setVisibility(View.INVISIBLE);
                        searchHeaderViewHolder.confirmLayout.setOnClickListener(null);
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                viewProfileEvent.onNext(null);
                            }
                        });
                    }
                } else if (cluster != null) {
                    faceLoader.load(cluster.url, searchHeaderViewHolder.avatarView, 1);
                    searchHeaderViewHolder.nameView.setText(R.string.add_people_label);
                    searchHeaderViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.icon_editname, 0);
                    searchHeaderViewHolder.confirmLayout.setVisibility(View.INVISIBLE);
                    searchHeaderViewHolder.confirmLayout.setOnClickListener(null);
                    searchHeaderViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            createPeopleEvent.onNext(null);
                        }
                    });
                }

            } else {
                // In this mode peopleHeader stays GONE from the reset above.
                if (relatedList.size() > 0) {
                    searchHeaderViewHolder.relatedHeader.setVisibility(View.VISIBLE);
                    // Clearing first stops a rebind from appending a second copy of every tag.
                    searchHeaderViewHolder.relatedLayout.removeAllViews();
                    // The item is final so each tag's listener emits its own item.
                    for (final SearchRelatedItem item : relatedList) {
                        TagView tag = new TagView(context);
                        tag.setRelatedItem(item);
                        searchHeaderViewHolder.relatedLayout.addView(tag);
                        tag.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickRelatedItemEvent.onNext(item);
                            }
                        });
                    }
                } else {
                    searchHeaderViewHolder.relatedHeader.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Inflates item_search_header and fills its annotated fields through ButterKnife before the
     * spacing is set, since relatedLayout is null until bind runs.
     */
    static class SearchHeaderViewHolder extends AbsLayoutIdRecyclerViewHolder {
        @Bind(R.id.people_header) View peopleHeader;
        @Bind(R.id.avatar) CircleAvatarView avatarView;
        @Bind(R.id.name) TextView nameView;
        @Bind(R.id.confirm_layout) View confirmLayout;
        @Bind(R.id.extra) TextView extraView;
        @Bind(R.id.new_flag) View newFlag;

        @Bind(R.id.related_layout) FlowLayout relatedLayout;
        @Bind(R.id.related_header) View relatedHeader;

        public SearchHeaderViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_search_header);
            ButterKnife.bind(SearchHeaderViewHolder.this, itemView);
            relatedLayout.setHorizontalSpacing(
                    parent.getResources().getDimensionPixelSize(R.dimen.search_related_h_spacing)
            );
            relatedLayout.setVerticalSpacing(
                    parent.getResources().getDimensionPixelSize(R.dimen.search_related_h_spacing)
            );
            relatedLayout.setClickable(true);
        }
    }
}
