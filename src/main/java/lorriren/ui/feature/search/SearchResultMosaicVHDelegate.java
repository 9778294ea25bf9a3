/*
 * Fills the header row of a search-result mosaic. In people mode it shows a person or group with
 * avatar, name and a confirm prompt; otherwise it shows a flow of related-search items. Callers
 * set the person, group and related items before a bind, and bindHeaderViewHolder reads them and
 * wires clicks to subjects that outside code observes through the getters. A person takes priority
 * over a group; if neither is set, the people header is shown but its views keep whatever they
 * held from an earlier bind.
 */
package lorriren.ui.feature.search;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.data.PeopleCluster;
import lorriren.model.data.Person;
import lorriren.model.data.SearchRelatedItem;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.CircleAvatarView;
import lorriren.ui.widget.FlowLayout;
import lorriren.ui.widget.RelatedItemView;
import lorriren.ui.widget.mosaic.MosaicDelegate;
import lorriren.AvatarLoader2;

import java.util.ArrayList;
import java.util.List;

public class SearchResultMosaicVHDelegate extends MosaicDelegate {
    /**
     * Fixed at construction: true only for sourceType 3 or 4, and it picks which half of the
     * header a bind fills.
     */
    private boolean isPeopleMode;

    private AvatarLoader2 avatarLoader;

    public rx.subjects.PublishSubject<Void> actionSubject = rx.subjects.PublishSubject.create();
    private rx.subjects.PublishSubject<Void> addPeopleSubject = rx.subjects.PublishSubject.create();
    /**
     * Emits the bound person's id when the name is tapped.
     */
    private rx.subjects.PublishSubject<Long> nameClickSubject = rx.subjects.PublishSubject.create();
    private rx.subjects.PublishSubject<View> confirmClickSubject = rx.subjects.PublishSubject.create();
    private rx.subjects.PublishSubject<View> avatarClickSubject = rx.subjects.PublishSubject.create();
    private rx.subjects.PublishSubject<Void> itemClickSubject = rx.subjects.PublishSubject.create();

    private Person personInfo;
    private PeopleCluster groupInfo;

    public rx.subjects.PublishSubject<SearchRelatedItem> relatedItemClickSubject = rx.subjects.PublishSubject.create();
    /**
     * Owned by this delegate: setRelatedItems replaces its contents, so later changes to the
     * caller's list do not show here until the next call.
     */
    private List<SearchRelatedItem> relatedItems = new ArrayList<>();

    public SearchResultMosaicVHDelegate(Context context, int sourceType) {
        isPeopleMode = sourceType == 3 || sourceType == 4;
        avatarLoader = new AvatarLoader2(context);
    }

    public void setPersonAndGroup(Person personInfo, PeopleCluster groupInfo) {
        this.personInfo = personInfo;
        this.groupInfo = groupInfo;
    }

    /**
     * Changes only the person; any group set earlier stays in place and is used when the person is
     * null.
     */
    public void setPerson(Person personInfo) {
        this.personInfo = personInfo;
    }

    public void setRelatedItems(List<SearchRelatedItem> relatedItems) {
        this.relatedItems.clear();
        this.relatedItems.addAll(relatedItems);
    }

    public rx.Observable<Void> getAddPeopleClick() {
        return addPeopleSubject;
    }

    public rx.Observable<Long> getNameClick() {
        return nameClickSubject;
    }

    public rx.Observable<View> getConfirmClick() {
        return confirmClickSubject;
    }

    public rx.Observable<View> getAvatarClick() {
        return avatarClickSubject;
    }

    public rx.Observable<Void> getItemClick() {
        return itemClickSubject;
    }

    @Override
    public Class getHeaderViewHolderClass() {
        return SearchHeaderViewHolder.class;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return new SearchHeaderViewHolder(parent);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {
        final SearchHeaderViewHolder holder = (SearchHeaderViewHolder) viewHolder;
        View.OnClickListener nullListener = null;
        // The holder can be reused, so the row click is cleared first; only a person with no
        // unconfirmed items sets it again.
        viewHolder.itemView.setOnClickListener(nullListener);
        // Hidden first, then shown only in people mode, so the people part stays gone when related
        // items are shown.
        holder.peopleHeader.setVisibility(View.GONE);
        if (isPeopleMode) {
            holder.peopleHeader.setVisibility(View.VISIBLE);
            if (personInfo != null) {
                avatarLoader.loadAvatar(personInfo, holder.avatarView, 1);
                // With a person set, the header itself is not clickable; only the name, avatar,
                // confirm prompt or whole row react.
                holder.peopleHeader.setOnClickListener(null);
                holder.peopleHeader.setClickable(false);
                holder.nameView.setText(personInfo.name);
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_editname, 0);
                holder.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nameClickSubject.onNext(personInfo.id);
                    }
                });

                holder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        avatarClickSubject.onNext(v);
                    }
                });

                // Unconfirmed items show the confirm prompt with the new flag. Otherwise the
                // prompt is made INVISIBLE, keeping its space in the layout, and a tap anywhere on
                // the row emits itemClick.
                if (personInfo.unconfirmedCount > 0) {
                    holder.extraView.setText(R.string.new_unconfirmed_region);
                    holder.newFlag.setVisibility(View.VISIBLE);
                    holder.confirmLayout.setVisibility(View.VISIBLE);
                    holder.confirmLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmClickSubject.onNext(v);
                        }
                    });

                } else {
                    holder.confirmLayout.setVisibility(View.INVISIBLE);
                    holder.confirmLayout.setOnClickListener(null);
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickSubject.onNext(null);
                        }
                    });
                }
            } else if (groupInfo != null) {
                // For a group, the avatar, name, confirm prompt and header all emit addPeople, so
                // any tap leads to the same add action.
                avatarLoader.load(groupInfo.url, holder.avatarView, 1);
                holder.nameView.setText(R.string.add_people_name);
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_editname, 0);

                holder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addPeopleSubject.onNext(null);
                    }
                });

                holder.confirmLayout.setVisibility(View.VISIBLE);
                holder.extraView.setText(R.string.face_cluster_set_contact_photo_tip);
                holder.newFlag.setVisibility(View.GONE);

                holder.confirmLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addPeopleSubject.onNext(null);
                    }
                });

                holder.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addPeopleSubject.onNext(null);
                    }
                });

                holder.peopleHeader.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addPeopleSubject.onNext(null);
                    }
                });
            }
        } else {
            // The chips are rebuilt on every bind; removing the old ones first stops duplicates on
            // rebinding, so 3 related items always give exactly 3 views.
            if (relatedItems.size() > 0) {
                holder.relatedHeader.setVisibility(View.VISIBLE);
                holder.relatedLayout.removeAllViews();

                for (final SearchRelatedItem item : relatedItems) {
                    RelatedItemView relatedItemView = new RelatedItemView(viewHolder.itemView.getContext());
                    relatedItemView.setRelatedItem(item);

                    holder.relatedLayout.addView(relatedItemView);
                    relatedItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            relatedItemClickSubject.onNext(item);
                        }
                    });
                }
            } else {
                // With no related items the whole related section is hidden.
                holder.relatedHeader.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the views of item_search_header, bound by id when the holder is created.
     */
    static class SearchHeaderViewHolder extends BaseViewHolder {
        @Bind(R.id.people_header)
        View peopleHeader;
        @Bind(R.id.avatar)
        CircleAvatarView avatarView;
        @Bind(R.id.name)
        TextView nameView;
        @Bind(R.id.confirm_layout)
        View confirmLayout;
        @Bind(R.id.extra)
        TextView extraView;
        @Bind(R.id.new_flag)
        View newFlag;

        @Bind(R.id.related_layout)
        FlowLayout relatedLayout;
        @Bind(R.id.related_title)
        TextView relatedTitle;
        @Bind(R.id.related_header)
        View relatedHeader;

        public SearchHeaderViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_search_header);
            ButterKnife.bind(this, itemView);

            // The same dimension sets both spacings, so gaps between related items are equal
            // across and down.
            relatedLayout.setHorizontalSpacing(parent.getResources().getDimensionPixelSize(R.dimen.search_related_h_spacing));
            relatedLayout.setVerticalSpacing(parent.getResources().getDimensionPixelSize(R.dimen.search_related_h_spacing));
            relatedLayout.setClickable(true);
        }
    }
}
