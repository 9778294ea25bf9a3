/*
 * Adapter for a staggered grid of people and face clusters, with an edit mode for hiding entries.
 * setData copies the two lists, and rebuildItems flattens them into items: a people header, people
 * padded with placeholders to a multiple of three, a divider, then the same for clusters.
 * getItemViewType and onCreateViewHolder map each item's type to a holder. Outside edit mode only
 * visible entries appear; in edit mode all appear, taps record pending visibility in hiddenPeople
 * and hiddenClusters, and setEditMode applies those to the model objects on leaving edit mode.
 */
package lorriren.ui.feature.face;

import android.app.Activity;
import android.content.Context;
import androidx.collection.LongSparseArray;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.data.PeopleCluster;
import lorriren.model.data.MemoryAlbum;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.CircleAvatarView;
import lorriren.util.IntentHelper;
import lorriren.ImageLoader;
import lorriren.util.analytics.Analytics;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PeopleClusterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These constants are also the ListItem.type values, and getItemViewType returns an item's
     * type unchanged, so each one needs a branch in onCreateViewHolder.
     */
    private static final int TYPE_FACE = 0;
    private static final int TYPE_CLUSTER = 1;

    private static final int TYPE_FACE_PL = 2;
    private static final int TYPE_CLUSTER_PL = 3;

    private static final int TYPE_SPACINE = 10;

    private static final int TYPE_FACE_SECTION = 11;
    private static final int TYPE_CLUSTER_SECTION = 12;

    /**
     * Read by rebuildItems to decide on filtering and by both bind methods to choose listeners and
     * checkbox visibility, so a change needs a rebuild and a full refresh, which setEditMode does.
     */
    private boolean editMode;
    private final Context context;
    private final Activity activity;

    /**
     * The long-press handlers call a(true) on hideRequests, and setEditMode passes a pair of
     * cloned maps, people first and clusters second, to a on hiddenStateChanges.
     */
    public rx.subjects.PublishSubject<Boolean> hideRequests = rx.subjects.PublishSubject.l();
    public rx.subjects.PublishSubject<Integer> selectedIndex = rx.subjects.PublishSubject.l();
    public rx.subjects.PublishSubject<Pair<LongSparseArray<Boolean>, LongSparseArray<Boolean>>> hiddenStateChanges = rx.subjects.PublishSubject.l();

    /**
     * Adapter-owned lists filled by setData; the model objects inside are shared with the caller,
     * and setEditMode writes their visible fields.
     */
    private List<MemoryAlbum> people = new LinkedList<>();
    private List<PeopleCluster> clusters = new LinkedList<>();
    /**
     * Flattened rows the RecyclerView sees; adapter positions index this list directly, and only
     * rebuildItems rewrites it.
     */
    private List<ListItem> items = new ArrayList<>();

    /**
     * Pending visibility edits keyed by person id or cluster id; when edit mode is saved,
     * setEditMode copies a stored value into the entry's visible field, and an absent key leaves
     * the entry's flag as it is. Every rebuildItems clears both maps.
     */
    private LongSparseArray<Boolean> hiddenPeople = new LongSparseArray<>();
    private LongSparseArray<Boolean> hiddenClusters = new LongSparseArray<>();


    /**
     * One row of the flattened list: person is set only for TYPE_FACE rows and cluster only for
     * TYPE_CLUSTER rows, and the other rows carry neither. The private constructor limits rows to
     * the factory methods, which between them produce exactly the seven view types.
     */
    private static final class ListItem {
        public final MemoryAlbum person;
        public final PeopleCluster cluster;
        public final int type;

        private ListItem(MemoryAlbum person, PeopleCluster cluster, int type) {
            this.person = person;
            this.cluster = cluster;
            this.type = type;
        }

        public static ListItem ofPerson(MemoryAlbum guy) {
            return new ListItem(guy, null, TYPE_FACE);
        }

        public static ListItem ofCluster(PeopleCluster cluster) {
            return new ListItem(null, cluster, TYPE_CLUSTER);
        }

        public static ListItem ofDivider() {
            return new ListItem(null, null, TYPE_SPACINE);
        }

        public static ListItem ofPeoplePlaceholder() {
            return new ListItem(null, null, TYPE_FACE_PL);
        }

        public static ListItem ofClusterPlaceholder() {
            return new ListItem(null, null, TYPE_CLUSTER_PL);
        }

        public static ListItem ofPeopleSection() {
            return new ListItem(null, null, TYPE_FACE_SECTION);
        }

        public static ListItem ofClusterSection() {
            return new ListItem(null, null, TYPE_CLUSTER_SECTION);
        }
    }

    private ImageLoader imageLoader;

    public PeopleClusterListAdapter(Activity activity) {
        this.activity = activity;
        this.context = activity;

        imageLoader = new ImageLoader(activity);
    }

    /**
     * Each type a ListItem factory can produce has a branch here, so the final null is reached
     * only for a type value that no item in this adapter carries.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CLUSTER) {
            return new PeopleClusterViewHolder(parent);
        } else if (viewType == TYPE_FACE) {
            return new PeopleViewHolder(parent);
        } else if (viewType == TYPE_SPACINE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_face_divider, parent, false);
            return new DividerViewHolder(view);
        } else if (viewType == TYPE_FACE_PL) {
            return new PeoplePlaceholderViewHolder(parent);
        } else if (viewType == TYPE_CLUSTER_PL) {
            return new ClusterPlaceholderViewHolder(parent);
        } else if (viewType == TYPE_FACE_SECTION) {
            return new PeopleSectionViewHolder(parent);
        } else if (viewType == TYPE_CLUSTER_SECTION) {
            return new ClusterSectionViewHolder(parent);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes the RecyclerView uses a StaggeredGridLayoutManager; layout params from
        // any other manager make it throw ClassCastException.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        if (holder instanceof PeopleClusterViewHolder) {
            PeopleClusterViewHolder clusterViewHolder = (PeopleClusterViewHolder) holder;
            layoutParams.setFullSpan(false);
            clusterViewHolder.itemView.setLayoutParams(layoutParams);
            clusterViewHolder.bindCluster(items.get(position).cluster, imageLoader);
        } else if (holder instanceof PeopleViewHolder) {
            PeopleViewHolder peopleHolder = (PeopleViewHolder) holder;
            layoutParams.setFullSpan(false);
            peopleHolder.itemView.setLayoutParams(layoutParams);
            peopleHolder.bindPerson(items.get(position).person, imageLoader);
        } else if (holder instanceof DividerViewHolder) {
            // The divider and both section headers span every column so each takes a row of its
            // own; placeholders match no branch and keep the layout params they were inflated
            // with.
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);
        } else if (holder instanceof PeopleSectionViewHolder) {
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);
        } else if (holder instanceof ClusterSectionViewHolder) {
            layoutParams.setFullSpan(true);
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies both lists into the adapter's own lists before rebuilding, so later changes to the
     * caller's lists do not reach the adapter. The RecyclerView is not notified here, unlike in
     * setEditMode.
     */
    public void setData(List<PeopleCluster> clusters, List<MemoryAlbum> people) {
        this.people.clear();
        this.clusters.clear();
        this.people.addAll(people);
        this.clusters.addAll(clusters);

        rebuildItems(this.clusters, this.people);
    }

    /**
     * Rebuilds items from the given lists and discards any pending hide edits. The filtering only
     * reassigns the local parameters, so the adapter's own lists stay whole and a later rebuild in
     * edit mode shows hidden entries again.
     */
    public void rebuildItems(List<PeopleCluster> clusters, List<MemoryAlbum> people) {
        items.clear();
        hiddenClusters.clear();
        hiddenPeople.clear();

        // fill people part
        if (!editMode) {
            List<MemoryAlbum> visiblePeople = new ArrayList<>();
            for (MemoryAlbum guy : people) {
                if (guy.visible) visiblePeople.add(guy);
            }
            people = visiblePeople;
        }
        int pc = people.size();
        // Rounds the count up to a multiple of three: 4 people give (4+2)/3*3 = 6 rows, which are
        // 4 people and 2 placeholders, while 0 people give 0, so neither the header nor any
        // placeholder is added.
        int pcInFinal = (pc + 3 - 1) / 3 * 3;
        if (pcInFinal > 0) {
            items.add(ListItem.ofPeopleSection());
        }
        for (int i = 0; i < pcInFinal; i++) {
            if (i < pc) {
                items.add(ListItem.ofPerson(people.get(i)));
            } else {
                items.add(ListItem.ofPeoplePlaceholder());
            }
        }

        // add spacine
        items.add(ListItem.ofDivider());

        // fill cluster part
        if (!editMode) {
            List<PeopleCluster> visibleClusters = new ArrayList<>();
            for (PeopleCluster cluster : clusters) {
                if (cluster.visible) visibleClusters.add(cluster);
            }
            clusters = visibleClusters;
        }
        int cc = clusters.size();
        // Same rounding as for people: 7 clusters give (7+2)/3*3 = 9, so two cluster placeholders
        // follow.
        int ccInFinal = (cc + 3 - 1) / 3 * 3;
        if (ccInFinal > 0) {
            items.add(ListItem.ofClusterSection());
        }
        for (int i = 0; i < ccInFinal; i++) {
            if (i < cc) {
                items.add(ListItem.ofCluster(clusters.get(i)));
            } else {
                items.add(ListItem.ofClusterPlaceholder());
            }
        }
    }

    /**
     * Switches mode, rebuilds and refreshes the whole list. Only a change from edit mode to normal
     * mode with skipSave false applies pending edits; with skipSave true, or when entering edit
     * mode, the rebuild simply clears them.
     */
    public void setEditMode(boolean editMode, boolean skipSave) {
        if (this.editMode && !editMode && !skipSave) {
            // leaving edit mode
            if (hiddenClusters.size() > 0) {
                // Writes each pending flag into the matching cluster's visible field, looking
                // clusters up by clusterId; clusters without an entry keep their flag.
                for (PeopleCluster cluster : clusters) {
                    Boolean h = hiddenClusters.get(cluster.clusterId);
                    if (h != null) {
                        cluster.visible = h.booleanValue();
                    }
                }
            }
            if (hiddenPeople.size() > 0) {
                for (MemoryAlbum guy : people) {
                    Boolean h = hiddenPeople.get(guy.id);
                    if (h != null) {
                        guy.visible = h.booleanValue();
                    }
                }
            }

            if (hiddenClusters.size() > 0 || hiddenPeople.size() > 0) {
                // Clones are passed because rebuildItems, called just below, clears both maps.
                hiddenStateChanges.a(Pair.create(hiddenPeople.clone(), hiddenClusters.clone()));
            }
        }

        // The mode is stored before rebuilding because rebuildItems reads editMode to decide
        // whether to filter.
        this.editMode = editMode;
        rebuildItems(clusters, people);
        notifyDataSetChanged();
    }

    /**
     * Holder for one person; bindPerson reads the adapter's editMode and hiddenPeople, so the row
     * must be rebound after either changes.
     */
    class PeopleViewHolder extends BaseViewHolder {
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.avatar)
        CircleAvatarView avatar;
        @Bind(R.id.checkbox)
        ImageView checkBox;
        @Bind(R.id.num)
        TextView num;

        public PeopleViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_face_people);

            ButterKnife.bind(this, itemView);
        }

        /**
         * Both listeners are set on every bind, and edit mode clears the long-click listener,
         * because a reused holder may last have been bound in the other mode.
         */
        public void bindPerson(MemoryAlbum guy, ImageLoader loader) {
            name.setText(guy.name);
            loader.loadAvatar(guy, avatar, 1);
            if (editMode) {
                checkBox.setVisibility(View.VISIBLE);
                itemView.setOnLongClickListener(null);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.logEvent("hide_people_click");
                        Boolean h = hiddenPeople.get(guy.id);
                        // hived is the visibility before this tap, taken from the pending entry if
                        // present and from the model otherwise, and the tap stores its opposite; a
                        // visible person with no entry stores false and is drawn dimmed with the
                        // hide icon.
                        boolean hived = h == null ? guy.visible : h.booleanValue();
                        hiddenPeople.put(guy.id, !hived);
                        if (hived) {
                            checkBox.setImageResource(R.drawable.people_hide);
                            avatar.setAlpha(0.2f);
                        } else {
                            checkBox.setImageResource(R.drawable.people_unhide);
                            avatar.setAlpha(1.0f);
                        }
                    }
                });
                // The initial look comes from the same source as the tap, pending value first and
                // model flag otherwise; an entry that is effectively hidden is drawn at 20% alpha
                // with the hide icon.
                Boolean h = hiddenPeople.get(guy.id);
                if (h == null ? !guy.visible : !h.booleanValue()) {
                    checkBox.setImageResource(R.drawable.people_hide);
                    avatar.setAlpha(0.2f);
                } else {
                    checkBox.setImageResource(R.drawable.people_unhide);
                    avatar.setAlpha(1.0f);
                }
            } else {
                checkBox.setVisibility(View.INVISIBLE);
                avatar.setAlpha(1.0f);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.logPageEvent("people_list", "click_people");
                        // A person with id 0 does not open a page, though the click is still
                        // logged.
                        if (guy.id != 0) {
                            IntentHelper.openPeople(context, guy.id, "list");
                        }
                    }
                });
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Analytics.logEvent("hide_people");
                        // Records true for this id and calls a(true) on hideRequests; returning
                        // true consumes the long press, so the click listener does not also fire.
                        hiddenPeople.put(guy.id, true);
                        checkBox.setVisibility(View.INVISIBLE);
                        hideRequests.a(true);
                        return true;
                    }
                });
            }
            if (guy.count != 0) {
                num.setText(String.valueOf(guy.count));
            }
            num.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both placeholder holders use the same layout and bind nothing; they only pad a section's
     * count to a multiple of three.
     */
    class PeoplePlaceholderViewHolder extends BaseViewHolder {
        public PeoplePlaceholderViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_face_placeholder);
        }
    }

    class ClusterPlaceholderViewHolder extends BaseViewHolder {
        public ClusterPlaceholderViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_face_placeholder);
        }
    }

    /**
     * Cluster counterpart of PeopleViewHolder without name or count; pending edits go to
     * hiddenClusters by clusterId, and a tap outside edit mode opens the cluster with no zero-id
     * check.
     */
    class PeopleClusterViewHolder extends BaseViewHolder {
        @Bind(R.id.avatar)
        CircleAvatarView avatar;
        @Bind(R.id.checkbox)
        ImageView checkBox;

        public PeopleClusterViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_face_cluster);

            ButterKnife.bind(this, itemView);
        }

        public void bindCluster(PeopleCluster cluster, ImageLoader loader) {
            loader.loadAvatar(cluster.url, avatar, 1);
            if (editMode) {
                checkBox.setVisibility(View.VISIBLE);
                itemView.setOnLongClickListener(null);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.logEvent("hide_people_click");
                        // Same toggle as for people: a visible cluster with no entry stores false
                        // and is dimmed to 20% with the hide icon, and a second tap stores true
                        // and restores full alpha.
                        Boolean h = hiddenClusters.get(cluster.clusterId);
                        boolean hived = h == null ? cluster.visible : h.booleanValue();
                        hiddenClusters.put(cluster.clusterId, !hived);
                        if (hived) {
                            checkBox.setImageResource(R.drawable.people_hide);
                            avatar.setAlpha(0.2f);
                        } else {
                            checkBox.setImageResource(R.drawable.people_unhide);
                            avatar.setAlpha(1.0f);
                        }
                    }
                });
                Boolean h = hiddenClusters.get(cluster.clusterId);
                if (h == null ? !cluster.visible : !h.booleanValue()) {
                    checkBox.setImageResource(R.drawable.people_hide);
                    avatar.setAlpha(0.2f);
                } else {
                    checkBox.setImageResource(R.drawable.people_unhide);
                    avatar.setAlpha(1.0f);
                }
            } else {
                checkBox.setVisibility(View.INVISIBLE);
                avatar.setAlpha(1.0f);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.logPageEvent("people_list", "click_cluster");
                        IntentHelper.openFaceCluster(activity, cluster.clusterId, "list");
                    }
                });
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Analytics.logEvent("hide_people");
                        // As with a person long press, this records true under clusterId, calls
                        // a(true) on hideRequests and consumes the event.
                        hiddenClusters.put(cluster.clusterId, true);
                        checkBox.setVisibility(View.INVISIBLE);
                        hideRequests.a(true);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Section headers and the divider are static holders because they only inflate a layout and
     * need no adapter state.
     */
    static class PeopleSectionViewHolder extends BaseViewHolder {
        public PeopleSectionViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_people_section);
        }
    }

    static class ClusterSectionViewHolder extends BaseViewHolder {
        public ClusterSectionViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_people_cluster_section);
        }
    }

    /**
     * A plain holder for the divider view that onCreateViewHolder inflates itself, as it does not
     * go through BaseViewHolder.
     */
    static class DividerViewHolder extends RecyclerView.ViewHolder {
        public DividerViewHolder(View itemView) {
            super(itemView);
        }
    }

}
