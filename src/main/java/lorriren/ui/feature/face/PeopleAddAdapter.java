/*
 * Feeds a three-column staggered grid of people, padded with placeholder cells, and tracks which
 * people are picked while in selection mode. setPeople copies the list and rebuilds items: one
 * ListItem per person, followed by placeholders up to a multiple of three. getItemViewType and
 * onCreateViewHolder read each item's viewType to pick PeopleViewHolder or PlaceholderViewHolder.
 * Person cells report taps, long presses and check toggles through three PublishSubjects.
 * Selection state lives in selectedMap, keyed by person id and shared by the holders, the mode
 * switches and the owning screen, and exitSelectionMode clears it and returns to browsing.
 */
package lorriren.ui.feature.face;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Outline;
import android.os.Build;
import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AvatarLoader2;
import lorriren.ColorUtils3;
import lorriren.R;
import rx.subjects.PublishSubject;
import lorriren.model.data.Person;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.CircleAvatarView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PeopleAddAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Created once per adapter from the activity and passed to every bindPerson call.
     */
    private final AvatarLoader2 imageLoader;
    /**
     * Emits true when a long press starts selection mode; nothing in this class emits false.
     */
    public final PublishSubject<Boolean> selectionModeSubject = PublishSubject.create();
    /**
     * Emits after each selection change from a long press or check toggle, so listeners can
     * re-read selectedMap.
     */
    public final PublishSubject<Void> selectionStartSubject = PublishSubject.create();
    /**
     * Emits a person's id on a tap in browse mode, never for id 0.
     */
    public final PublishSubject<Long> peopleClickSubject = PublishSubject.create();
    private final Activity activity;
    private final Context context;
    /**
     * Adapter-owned copy of the last list given to setPeople; getPeople returns this same list.
     */
    private List<Person> people = new LinkedList<>();
    /**
     * Grid cells in display order, persons first and then placeholders; every adapter position
     * indexes this list.
     */
    private List<ListItem> items = new ArrayList<>();
    // 1 = browsing, 2 = selecting
    private int mode = 1;
    /**
     * Maps person id to a selected flag; an absent id counts as unselected, and a toggled-off id
     * stays in the map as false rather than being removed.
     */
    private LongSparseArray<Boolean> selectedMap = new LongSparseArray();

    public PeopleAddAdapter(Activity activity) {
        this.activity = activity;
        this.context = activity;
        this.imageLoader = new AvatarLoader2(activity);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeRedirect, false, 11562, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeRedirect, false, 11562, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else if (viewType == 0) {
            return new PeopleAddAdapter.PeopleViewHolder(parent);
        } else {
            return viewType == 1 ? new PeopleAddAdapter.PlaceholderViewHolder(parent) : null;
        }
    }

    public int getItemViewType(int position) {
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeRedirect, false, 11563, new Class[]{Integer.TYPE}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeRedirect, false, 11563, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue() : this.items.get(position).viewType;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeRedirect, false, 11564, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeRedirect, false, 11564, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            // The cast needs the RecyclerView to use StaggeredGridLayoutManager, as
            // PeopleAddScreen sets up; other layout params would throw ClassCastException.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            if (holder instanceof PeopleAddAdapter.PeopleViewHolder) {
                PeopleAddAdapter.PeopleViewHolder peopleViewHolder = (PeopleAddAdapter.PeopleViewHolder) holder;
                // Person cells take a single column; placeholder holders match neither branch and
                // keep whatever span their params already have.
                lp.setFullSpan(false);
                peopleViewHolder.itemView.setLayoutParams(lp);
                peopleViewHolder.bindPerson(this.items.get(position).person, this.imageLoader);
            } else if (holder instanceof PeopleAddAdapter.FullSpanViewHolder) {
                lp.setFullSpan(true);
                holder.itemView.setLayoutParams(lp);
            }

        }
    }

    public int getItemCount() {
        return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 11565, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 11565, new Class[0], Integer.TYPE)).intValue() : this.items.size();
    }

    public void setPeople(List<Person> people) {
        if (PatchProxy.isSupport(new Object[]{people}, this, changeRedirect, false, 11566, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{people}, this, changeRedirect, false, 11566, new Class[]{List.class}, Void.TYPE);
        } else {
            // The incoming list is copied, so later changes to the caller's list don't reach the
            // adapter; nothing here notifies, so the caller must call notifyDataSetChanged, as
            // PeopleAddScreen does.
            this.people.clear();
            this.people.addAll(people);
            this.buildItems(this.people);
        }

    }

    public List<Person> getPeople() {
        return this.people;
    }

    public LongSparseArray<Boolean> getSelectedMap() {
        return this.selectedMap;
    }

    /**
     * Rebuilds items from people and also drops every selection, since selectedMap is cleared
     * here; mode is left unchanged.
     */
    private void buildItems(List<Person> people) {
        if (PatchProxy.isSupport(new Object[]{people}, this, changeRedirect, false, 11567, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{people}, this, changeRedirect, false, 11567, new Class[]{List.class}, Void.TYPE);
        } else {
            this.items.clear();
            this.selectedMap.clear();

            // remain first serves as the loop index, then is reused for the padded item count.
            int remain;
            for (remain = 0; remain < people.size(); ++remain) {
                this.items.add(ListItem.ofPerson(people.get(remain)));
            }

            // pad the last row of the 3-column grid with placeholders
            remain = (this.items.size() + 3 - 1) / 3 * 3;
            // Rounds up to a multiple of 3: 7 people give (7+2)/3*3 = 9, so two placeholders are
            // added; 6 people give 6 and 0 give 0, adding none.
            if (remain > this.items.size()) {
                for (int i = this.items.size(); i < remain; ++i) {
                    this.items.add(ListItem.ofPlaceholder());
                }
            }

        }
    }

    public void enterSelectionMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 11568, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 11568, new Class[0], Void.TYPE);
        } else if (this.mode != 2) {
            this.mode = 2;
            this.notifyDataSetChanged();
        }

    }

    public void exitSelectionMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 11569, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 11569, new Class[0], Void.TYPE);
        } else if (this.mode != 1) {
            // Clearing before the rebind makes every cell redraw unchecked.
            this.selectedMap.clear();
            this.mode = 1;
            this.notifyDataSetChanged();
        }

    }

    private void updateCheckState(ImageView checkBox, ImageView avatar, ImageView avatarSelected, boolean checked) {
        // The boolean is passed to PatchProxy boxed as a Byte, 1 for checked and 0 otherwise.
        if (PatchProxy.isSupport(new Object[]{checkBox, avatar, avatarSelected, new Byte(checked ? (byte) 1 : 0)}, this, changeRedirect, false, 11570, new Class[]{ImageView.class, ImageView.class, ImageView.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{checkBox, avatar, avatarSelected, new Byte(checked ? (byte)1 : 0)}, this, changeRedirect, false, 11570, new Class[]{ImageView.class, ImageView.class, ImageView.class, Boolean.TYPE}, Void.TYPE);
        } else {
            if (checked) {
                checkBox.setImageResource(R.drawable.blue_check_album_normal);
                // Image tinting needs API 21, so older devices show the drawable untinted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    checkBox.setImageTintList(ColorStateList.valueOf(ColorUtils3.getColor(checkBox.getContext(), R.color.colorAccent)));
                }

                avatar.setAlpha(0.5F);
                // INVISIBLE below keeps the overlay's space in the layout.
                avatarSelected.setVisibility(View.VISIBLE);
            } else {
                // Resource id 0 clears the check box image.
                checkBox.setImageResource(0);
                avatar.setAlpha(1.0F);
                avatarSelected.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Bound as a full-width grid row in onBindViewHolder, though onCreateViewHolder here never
     * creates one.
     */
    static class FullSpanViewHolder extends BaseViewHolder {
        protected FullSpanViewHolder() {
            super((ViewGroup) null, 0);
        }
    }

    /**
     * Immutable grid cell: viewType 0 with a person, or viewType 1 with a null person as a
     * placeholder.
     */
    static final class ListItem {
        public static ChangeQuickRedirect changeRedirect;
        public final Person person;
        public final int viewType;

        private ListItem(Person person, int viewType) {
            this.person = person;
            this.viewType = viewType;
        }

        public static PeopleAddAdapter.ListItem ofPerson(Person person) {
            return PatchProxy.isSupport(new Object[]{person}, (Object) null, changeRedirect, true, 11571, new Class[]{Person.class}, PeopleAddAdapter.ListItem.class) ? (PeopleAddAdapter.ListItem) PatchProxy.accessDispatch(new Object[]{person}, (Object) null, changeRedirect, true, 11571, new Class[]{Person.class}, PeopleAddAdapter.ListItem.class) : new PeopleAddAdapter.ListItem(person, 0);
        }

        public static PeopleAddAdapter.ListItem ofPlaceholder() {
            return PatchProxy.isSupport(new Object[0], (Object) null, changeRedirect, true, 11572, new Class[0], PeopleAddAdapter.ListItem.class) ? (PeopleAddAdapter.ListItem) PatchProxy.accessDispatch(new Object[0], (Object) null, changeRedirect, true, 11572, new Class[0], PeopleAddAdapter.ListItem.class) : new PeopleAddAdapter.ListItem((Person) null, 1);
        }
    }

    /**
     * Empty cell that fills out the last grid row; it has no binding and no click handling.
     */
    class PlaceholderViewHolder extends BaseViewHolder {
        public PlaceholderViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_face_placeholder);
        }
    }

    /**
     * Inner class, so its handlers can read and change the adapter's mode and selectedMap
     * directly.
     */
    class PeopleViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect changeRedirect;
        @BindView(R.id.avatar)
        CircleAvatarView avatar;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.checkbox)
        ImageView checkBox;
        @BindView(R.id.avatar_selected)
        ImageView avatarSelected;

        public PeopleViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_face_people);
            // Binding must follow super so itemView exists; it fills the four @BindView fields
            // through the generated binding class.
            ButterKnife.bind(this, this.itemView);
            // The circular outline, elevation shadow and clipping apply only from API 23; on older
            // versions the avatar keeps its own shape.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.avatar.setOutlineProvider(new ViewOutlineProvider() {
                    public static ChangeQuickRedirect changeRedirect;

                    public void getOutline(View view, Outline outline) {
                        if (PatchProxy.isSupport(new Object[]{view, outline}, this, changeRedirect, false, 11577, new Class[]{View.class, Outline.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view, outline}, this, changeRedirect, false, 11577, new Class[]{View.class, Outline.class}, Void.TYPE);
                        } else {
                            // A corner radius of half the width makes a circle for a square view;
                            // the division is on ints, so width 101 gives radius 50.
                            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), (float) (view.getWidth() / 2));
                        }

                    }
                });
                this.avatar.setElevation((float) this.avatar.getResources().getDimensionPixelSize(R.dimen.dp3));
                this.avatar.setClipToOutline(true);
            }

        }

        public void bindPerson(Person person, AvatarLoader2 imageLoader) {
            if (PatchProxy.isSupport(new Object[]{person, imageLoader}, this, changeRedirect, false, 11573, new Class[]{Person.class, AvatarLoader2.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{person, imageLoader}, this, changeRedirect, false, 11573, new Class[]{Person.class, AvatarLoader2.class}, Void.TYPE);
            } else {
                // A null or empty name falls back to the general_unnamed string.
                if (!TextUtils.isEmpty(person.name)) {
                    this.name.setText(person.name);
                } else {
                    this.name.setText(this.name.getResources().getString(R.string.general_unnamed));
                }

                imageLoader.loadAvatar(person, this.avatar, 1);
                // In browse mode the check box is hidden, and check state left over
                // from a recycled selection-mode cell is reset.
                if (PeopleAddAdapter.this.mode == 1) {
                    this.checkBox.setVisibility(View.GONE);
                    this.itemView.setOnClickListener(view -> onPersonClick(person, view));
                    this.itemView.setOnLongClickListener(view -> onPersonLongClick(person, view));
                    PeopleAddAdapter.this.updateCheckState(this.checkBox, this.avatar, this.avatarSelected, false);
                } else if (PeopleAddAdapter.this.mode == 2) {
                    // Tapping now toggles selection instead of opening the person.
                    this.itemView.setOnClickListener(view -> onCheckToggle(person, view));
                    this.checkBox.setVisibility(View.VISIBLE);
                    // An id missing from selectedMap shows as unchecked.
                    boolean selected = false;
                    if (PeopleAddAdapter.this.selectedMap.get(person.id) != null) {
                        selected = PeopleAddAdapter.this.selectedMap.get(person.id);
                    }

                    PeopleAddAdapter.this.updateCheckState(this.checkBox, this.avatar, this.avatarSelected, selected);
                }
            }

        }

        final void onPersonClick(Person person, View view) {
            // Id 0 is not emitted, so such a person cannot be opened from the grid.
            if (person.id != 0L) {
                PeopleAddAdapter.this.peopleClickSubject.onNext(person.id);
            }

        }

        /**
         * Toggles the pressed person, rebinds every cell and switches to selection mode before
         * telling the screen, whose handler then starts the action mode. The rebind is only
         * requested here, so it renders with mode already 2. Returning true consumes the press, so
         * no tap follows.
         */
        final boolean onPersonLongClick(Person person, View view) {
            boolean selected = PeopleAddAdapter.this.selectedMap.get(person.id) == null ? false : PeopleAddAdapter.this.selectedMap.get(person.id);
            PeopleAddAdapter.this.selectedMap.put(person.id, !selected);
            PeopleAddAdapter.this.notifyDataSetChanged();
            PeopleAddAdapter.this.mode = 2;
            PeopleAddAdapter.this.selectionModeSubject.onNext(true);
            PeopleAddAdapter.this.selectionStartSubject.onNext(null);
            return true;
        }

        /**
         * Updates only this cell's check views directly, without a full rebind, then emits so the
         * screen can refresh its menu and leave selection mode when nothing is left selected.
         */
        final void onCheckToggle(Person person, View view) {
            boolean selected = PeopleAddAdapter.this.selectedMap.get(person.id) == null ? false : PeopleAddAdapter.this.selectedMap.get(person.id);
            PeopleAddAdapter.this.selectedMap.put(person.id, !selected);
            PeopleAddAdapter.this.updateCheckState(this.checkBox, this.avatar, this.avatarSelected, !selected);
            PeopleAddAdapter.this.selectionStartSubject.onNext(null);
        }
    }
}
