/*
 * Adapts a list of Person records to RecyclerView rows in one of two layouts, fixed when the
 * adapter is built. LIST rows show an avatar, a name and an add-type label, while GRID cells show
 * an avatar and a name. RecyclerView calls onCreateViewHolder and onBindViewHolder, which delegate
 * to createPeopleViewHolder and bindPeopleViewHolder. Binding hands each holder the adapter's
 * streamId and the shared itemClickSubject, so a tap on any row emits the stream id paired with
 * that row's person. setPeople swaps in a copy of a new list and refreshes all rows.
 */
package lorriren.sharedalbum.smartaddphoto;

import android.os.Parcelable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AvatarLoader2;
import rx.subjects.PublishSubject;
import lorriren.model.data.Person;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.sharedalbum.R;
import lorriren.ui.widget.CircleAvatarView;

import java.util.ArrayList;
import java.util.List;

public class PeopleListAdapter extends RecyclerView.Adapter<PeopleListAdapter.PeopleViewHolder> {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * The viewType argument is RecyclerView's per-position type, which this adapter does not
   * override. The layout is chosen instead from the field set in the constructor.
   */
  @Override public PeopleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createPeopleViewHolder(parent, viewType);
  }

  @Override public void onBindViewHolder(PeopleViewHolder holder, int position) {
    bindPeopleViewHolder(holder, position);
  }

  /**
   * Public so the host can subscribe to clicks. A PublishSubject does not replay, so taps made
   * before anyone subscribes are not delivered.
   */
  public PublishSubject<Pair<Long /*streamId*/, Person>> itemClickSubject = PublishSubject.create();
  private final long streamId;
  /**
   * Declared volatile so a reference swapped by setPeople is seen by later reads. It starts as an
   * empty list, and no method here sets it to null, though getItemCount and getPeople still check
   * for null.
   */
  private volatile List<Person> people;

  public enum ViewType {
    LIST, GRID;

    public static ChangeQuickRedirect changeQuickRedirect;
  }

  /**
   * Chooses the layout for every holder; a null value makes createPeopleViewHolder throw.
   */
  private final ViewType viewType;

  public PeopleListAdapter(long streamId, ViewType viewType) {
    this.people = new ArrayList<>();
    this.streamId = streamId;
    this.viewType = viewType;
  }

  /**
   * Keeps a copy of the argument, so later changes to the caller's list do not reach the adapter
   * until setPeople runs again. notifyDataSetChanged then rebinds every visible row. A null
   * argument throws NullPointerException when the copy is made.
   */
  public void setPeople(List<Person> people) {
    if (PatchProxy.isSupport(new Object[]{people}, this, changeQuickRedirect, false, 8984, new Class[]{List.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{people}, this, changeQuickRedirect, false, 8984, new Class[]{List.class}, Void.TYPE);
      return;
    }
    this.people.clear();
    this.people = new ArrayList<>(people);
    notifyDataSetChanged();
  }

  /**
   * Returns a new list on every call, or an empty one, so callers can change or parcel it without
   * touching the adapter's list. The wildcard return type compiles only because Person is
   * Parcelable.
   */
  public ArrayList<? extends Parcelable> getPeople() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8985, new Class[0], ArrayList.class)) {
      return (ArrayList) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8985, new Class[0], ArrayList.class);
    }
    if (people != null && people.size() > 0) {
      return new ArrayList<>(people);
    }
    return new ArrayList<>();
  }

  /**
   * LIST yields a PeopleItemViewHolder and GRID a PeopleGridItemViewHolder. The else branch is
   * reached only when the adapter was built with a null viewType.
   */
  public PeopleViewHolder createPeopleViewHolder(ViewGroup parent, int viewType) {
    if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 8986, new Class[]{ViewGroup.class, Integer.TYPE}, PeopleViewHolder.class)) {
      return (PeopleViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 8986, new Class[]{ViewGroup.class, Integer.TYPE}, PeopleViewHolder.class);
    }
    PeopleViewHolder holder;
    if (this.viewType == ViewType.LIST) {
      holder = new PeopleItemViewHolder(parent);
    } else if (this.viewType == ViewType.GRID) {
      holder = new PeopleGridItemViewHolder(parent);
    } else {
      throw new IllegalArgumentException("viewType must be set");
    }
    return holder;
  }

  public void bindPeopleViewHolder(PeopleViewHolder holder, int position) {
    if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8987, new Class[]{PeopleViewHolder.class, Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8987, new Class[]{PeopleViewHolder.class, Integer.TYPE}, Void.TYPE);
      return;
    }
    // position comes from RecyclerView and stays below getItemCount(), which reads this same list.
    Person o = people.get(position);
    holder.bind(streamId, o, itemClickSubject);
  }

  @Override public int getItemCount() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8988, new Class[0], Integer.TYPE)) {
      return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8988, new Class[0], Integer.TYPE)).intValue();
    }
    return people != null ? people.size() : 0;
  }

  /**
   * Common base for both row types. Each holder creates its own AvatarLoader2 from the parent's
   * context.
   */
  static abstract class PeopleViewHolder extends BaseViewHolder {
    protected final AvatarLoader2 imageLoader;

    public PeopleViewHolder(ViewGroup parent, int layout) {
      super(parent, layout);
      this.imageLoader = new AvatarLoader2(parent.getContext());
    }

    /**
     * Called on every rebind of a recycled holder. Implementations therefore set every view and
     * the click listener afresh, so nothing from the previous person remains.
     */
    abstract void bind(long streamId, Person person, PublishSubject<Pair<Long, Person>> subject);
  }

  static class PeopleGridItemViewHolder extends PeopleViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(2131493214)
    CircleAvatarView cavAvatar;
    @BindView(2131494420)
    TextView tvPeopleName;

    public PeopleGridItemViewHolder(ViewGroup parent) {
      super(parent, R.layout.item_people_grid_list);
      // Fills cavAvatar and tvPeopleName from itemView. The returned Unbinder is not kept, so the
      // fields stay bound for the holder's whole life.
      ButterKnife.bind(this, this.itemView);
    }

    @Override
    void bind(long streamId, Person people, PublishSubject<Pair<Long, Person>> itemClickSubject) {
      if (PatchProxy.isSupport(new Object[]{new Long(streamId), people, itemClickSubject}, this, changeQuickRedirect, false, 8989, new Class[]{Long.TYPE, Person.class, PublishSubject.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{new Long(streamId), people, itemClickSubject}, this, changeQuickRedirect, false, 8989, new Class[]{Long.TYPE, Person.class, PublishSubject.class}, Void.TYPE);
        return;
      }
      // A null or empty avatar shows the blank drawable. Setting it explicitly also replaces any
      // image left from the person this recycled holder showed before.
      if (TextUtils.isEmpty(people.avatar)) {
        this.cavAvatar.setImageResource(R.drawable.blank);
      } else {
        this.imageLoader.load(people, this.cavAvatar, 1);
      }
      // A null or empty name falls back to a fixed placeholder label.
      this.tvPeopleName.setText(TextUtils.isEmpty(people.name) ? "未命名" : people.name);
      // The listener is replaced on every bind, so a tap reports the person currently shown, not
      // one from an earlier binding.
      this.itemView.setOnClickListener(v -> onItemClick(itemClickSubject, streamId, people, v));
    }

    /**
     * Runs inside the click listener on the main thread. PublishSubject.onNext calls subscribers
     * synchronously, so they also run there unless they switch schedulers.
     */
    static final void onItemClick(PublishSubject itemClickSubject, long streamId, Person people, View v) {
      itemClickSubject.onNext(Pair.create(Long.valueOf(streamId), people));
    }
  }

  static class PeopleItemViewHolder extends PeopleViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(2131493214)
    CircleAvatarView cavAvatar;
    @BindView(2131494392)
    TextView tvAddType;
    @BindView(2131494420)
    TextView tvPeopleName;

    public PeopleItemViewHolder(ViewGroup parent) {
      super(parent, R.layout.item_people_list);
      ButterKnife.bind(this, this.itemView);
    }

    @Override
    public void bind(long streamId, Person people, PublishSubject<Pair<Long, Person>> itemClickSubject) {
      if (PatchProxy.isSupport(new Object[]{new Long(streamId), people, itemClickSubject}, this, changeQuickRedirect, false, 8992, new Class[]{Long.TYPE, Person.class, PublishSubject.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{new Long(streamId), people, itemClickSubject}, this, changeQuickRedirect, false, 8992, new Class[]{Long.TYPE, Person.class, PublishSubject.class}, Void.TYPE);
        return;
      }
      if (TextUtils.isEmpty(people.avatar)) {
        this.cavAvatar.setImageResource(R.drawable.blank);
      } else {
        this.imageLoader.load(people, this.cavAvatar, 1);
      }
      String addTypeString = "";
      // Only addType 0 and 1 have labels. Any other value leaves addTypeString empty, which still
      // overwrites label text left from a previous bind.
      switch (people.addType) {
        case 0:
          addTypeString = "自动添加";
          break;
        case 1:
          addTypeString = "提醒添加";
          break;
      }
      this.tvPeopleName.setText(TextUtils.isEmpty(people.name) ? "未命名" : people.name);
      this.tvAddType.setText(addTypeString);
      this.itemView.setOnClickListener(v -> onItemClick(itemClickSubject, streamId, people, v));
    }

    static final void onItemClick(PublishSubject itemClickSubject, long streamId, Person people, View v) {
      itemClickSubject.onNext(Pair.create(Long.valueOf(streamId), people));
    }
  }
}
