/*
 * Lists contacts with an invite button on each and filters them by a text key. setContactList
 * stores a read-only copy, hands it to a FuzzyGrepSearchBox when one is set, and then reapplies
 * the current key through filter. When the full contact list is empty, a single placeholder row is
 * added. Invite taps are pushed into a PublishSubject that callers observe through
 * inviteContactEvent.
 */
package lorriren.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.model.data.SingleContact;
import lorriren.model.data.User;
import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;
import lorriren.ui.widget.FuzzyGrepSearchBox;
import lorriren.ui.widget.decor.HighlightSpanFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class InviteContactAdapter extends RecyclerView.Adapter {
  /**
   * A hot subject: only subscribers present when the button is tapped receive the contact.
   */
  PublishSubject<SingleContact> inviteContactEvent = PublishSubject.create();

  /**
   * Starts empty, so getItemCount is 0 until the first setContactList or filter call.
   */
  List<SingleContact> allContactList = Collections.emptyList();
  List<Item> itemList = Collections.emptyList();

  private FuzzyGrepSearchBox fuzzyGrepSearchBox;
  private String filterKey;
  private HighlightSpanFactory spanFactory;

  public InviteContactAdapter(Context context) {
    spanFactory = new HighlightSpanFactory(context.getResources().getColor(R.color.accent));
  }

  public void setContactList(List<SingleContact> contacts) {
    // A null list keeps the previous contacts but still re-runs filter below.
    if (contacts != null) {
      // Copied and wrapped, so later changes to the caller's list do not alter the rows.
      allContactList = Collections.unmodifiableList(new ArrayList<>(contacts));
      if (fuzzyGrepSearchBox != null) {
        // The search box is connected only if setFuzzyGrepSearchBox was called before this; its
        // callback uses only the matched contacts and ignores the user list.
        fuzzyGrepSearchBox.setData(null, allContactList, new FuzzyGrepSearchBox.OnQueryChangeListener() {
          @Override
          public void onQueryChange(List<User> queryUserList,
              List<SingleContact> queryContactList) {
            List<Item> newItemList = new ArrayList<>(queryContactList.size());
            for (SingleContact nContact : queryContactList) {
              newItemList.add(Item.ofContact(nContact));
            }
            // Checks the full list, not the query result, so the placeholder appears only when
            // there are no contacts at all, not when a query matches nothing.
            if (allContactList.size() == 0) {
              newItemList.add(Item.ofContactNeedCompetence());
            }
            itemList = newItemList;
            notifyDataSetChanged();
          }
        });
      }
    }
    // Applying the stored key after storing the list keeps an earlier search in effect on the new
    // data.
    filter(filterKey);
  }

  public Observable<SingleContact> inviteContactEvent() {return inviteContactEvent;}

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return viewType == Item.TYPE_CONTACT ? new ContactViewHolder(parent) :
        viewType == Item.TYPE_NEED_COMPETENCE ? new ContactNeedCompetencePlaceHolder(
            parent) :
          null;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final Item item = itemList.get(position);

    if (holder instanceof ContactViewHolder) {
      ContactViewHolder contactHolder = (ContactViewHolder) holder;
      contactHolder.bind(spanFactory, item.contact, filterKey);
      // Set on every bind because holders are recycled; the captured final item makes the tap
      // report this row's contact.
      contactHolder.inviteBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          inviteContactEvent.onNext(item.contact);
        }
      });
    }
  }

  @Override
  public int getItemCount() {
    return itemList.size();
  }

  @Override
  public int getItemViewType(int position) {
    return itemList.get(position).type;
  }

  /**
   * Only stores the box; it is wired to the data on the next setContactList call.
   */
  public void setFuzzyGrepSearchBox(FuzzyGrepSearchBox fuzzyGrepSearchBox) {
    this.fuzzyGrepSearchBox = fuzzyGrepSearchBox;
  }

  public void filter(String key) {
    List<Item> queryList = new ArrayList<>();
    filterKey = key;

    // A null or empty key lists every contact in its original order.
    if (TextUtils.isEmpty(key)) {
      for (SingleContact contact : allContactList) {
        queryList.add(Item.ofContact(contact));
      }
    } else {
      for (SingleContact contact : allContactList) {
        // Plain case-sensitive substring match on name or mobile; the key "an" keeps "Dan" but not
        // "DAN".
        if (contact.name.contains(key) || contact.mobile.contains(key)) {
          queryList.add(Item.ofContact(contact));
        }
      }
    }
    if (allContactList.size() == 0) {
      queryList.add(Item.ofContactNeedCompetence());
    }
    itemList = queryList;
    notifyDataSetChanged();
  }

  /**
   * Has no bound fields; it only shows its layout.
   */
  class ContactNeedCompetencePlaceHolder extends AbsLayoutIdRecyclerViewHolder {

    public ContactNeedCompetencePlaceHolder(ViewGroup parent) {
      super(parent, R.layout.item_need_competence);
    }
  }

  static class ContactViewHolder extends AbsLayoutIdRecyclerViewHolder {
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.extra)
    TextView extra;
    @Bind(R.id.invite)
    View inviteBtn;

    public ContactViewHolder(ViewGroup parent) {
      super(parent, R.layout.item_invite_contact);
      ButterKnife.bind(this, itemView);
    }

    /**
     * Sets plain text first, then replaces it with highlighted spans when a key is set, so a
     * recycled row never keeps an old highlight.
     */
    public void bind(HighlightSpanFactory spanFactory, SingleContact contact, String filterKey) {
      name.setText(contact.name);
      extra.setText(contact.mobile);
      if (!TextUtils.isEmpty(filterKey)) {
        name.setText(spanFactory.createSpan(contact.name, filterKey));
        extra.setText(spanFactory.createSpan(contact.mobile, filterKey));
      }
    }

  }

  /**
   * contact is null for the placeholder row, so only contact rows may read it.
   */
  static final class Item {
    private static final int TYPE_CONTACT = 1;
    private static final int TYPE_NEED_COMPETENCE = 2;

    final int type;
    final User user;
    final SingleContact contact;

    static Item ofContact(SingleContact nContact) {
      return new Item(TYPE_CONTACT, null, nContact);
    }

    static Item ofContactNeedCompetence() {
      return new Item(TYPE_NEED_COMPETENCE, null, null);
    }

    private Item(int type, User user, SingleContact contact) {
      this.type = type;
      this.user = user;
      this.contact = contact;
    }
  }
}
