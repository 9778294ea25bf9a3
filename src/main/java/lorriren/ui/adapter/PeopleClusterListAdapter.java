/*
 * Shows people and face clusters in one staggered grid. setData keeps the full lists, and
 * createItems flattens them into one Item list: a section header, the entries padded with
 * placeholders to whole rows of COL_COUNT, a divider, then the same for clusters. Outside edit
 * mode, people with enabled false and clusters with visible false are left out. In edit mode all
 * entries are shown, and a tap records a pending visibility toggle in modifiedPeople or
 * modifiedCluster instead of opening a search. A long press in normal mode emits on
 * changeEditStateEvent. Leaving edit mode through setEditable with clickRefresh false writes the
 * pending toggles onto the stored objects and emits them on modifiedFaceEvent.
 */
package lorriren.ui.adapter;

import android.app.Activity;
import android.content.Context;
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

import lorriren.model.data.Person;
import lorriren.model.data.PeopleCluster;
import lorriren.ui.converter.FaceLoader;
import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;
import lorriren.ui.widget.CircleAvatarView;
import lorriren.util.NavUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.subjects.PublishSubject;

import solid.util.Maps;

import tc.lorriren.R;

public class PeopleClusterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Emits true when a long press on a person or cluster asks the owner to switch into edit mode.
	 */
	public PublishSubject<Boolean> changeEditStateEvent = PublishSubject.create();
	public PublishSubject<Integer> selectPeopleEvent = PublishSubject.create();
	/**
	 * Pairs the people changes (first) with the cluster changes (second), each mapping id to the
	 * new visible or enabled state.
	 */
	public PublishSubject<Pair<Map<Long, Boolean>, Map<Long, Boolean>>> modifiedFaceEvent = PublishSubject.create();

	final Activity activity;
	final Context context;
	private FaceLoader faceLoader;

	/**
	 * Full, unfiltered copies of the data. Every rebuild starts from these, so entries hidden in
	 * normal mode can come back in edit mode.
	 */
	private List<Person> peopleList = new LinkedList<>();
	private List<PeopleCluster> peopleClusterList = new LinkedList<>();
	/**
	 * Flattened rows actually shown. Positions and view types are read from here.
	 */
	private List<Item> items = new ArrayList<>();

	/**
	 * Pending toggles from edit mode, keyed by id. A missing key means the model's own flag still
	 * applies. Every createItems call empties both maps.
	 */
	Map<Long, Boolean> modifiedPeople = new HashMap<>();
	Map<Long, Boolean> modifiedCluster = new HashMap<>();
	boolean editable;

	public static final int COL_COUNT = 3;

	public PeopleClusterListAdapter(Activity activity) {
		this.activity = activity;
		context = activity;
		faceLoader = new FaceLoader(activity);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// viewType is the Item.type from getItemViewType, so each constant needs a branch here. An
		// unknown type falls through to null.
		if (viewType == Item.ITEM_PEOPLE_CLUSTER) {
			return new PeopleClusterViewHolder(this, parent);
		} else if (viewType == Item.ITEM_PEOPLE) {
			return new PeopleViewHolder(this, parent);
		} else if (viewType == Item.ITEM_DIVIDER) {
			return new DividerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_face_divider, parent, false));
		} else if (viewType == Item.ITEM_PEOPLE_PLACEHOLDER) {
			return new PeoplePlaceholderViewHolder(this, parent);
		} else if (viewType == Item.ITEM_PEOPLE_CLUSTER_PLACEHOLDER) {
			return new PeopleClusterPlaceholderViewHolder(this, parent);
		} else if (viewType == Item.ITEM_PEOPLE_SECTION) {
			return new PeopleSectionViewHolder(parent);
		} else if (viewType == Item.ITEM_PEOPLE_CLUSTER_SECTION) {
			return new PeopleClusterSectionViewHolder(parent);
		} else {
			return null;
		}
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).type;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast assumes a StaggeredGridLayoutManager parent and throws ClassCastException under
		// any other layout manager.
		StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();

		if (holder instanceof PeopleClusterViewHolder) {
			PeopleClusterViewHolder h = (PeopleClusterViewHolder) holder;
			// Entries take one of the COL_COUNT columns, while divider and section rows span the
			// whole width. Placeholder holders match no branch and keep their layout params
			// unchanged.
			lp.setFullSpan(false);
			h.itemView.setLayoutParams(lp);
			h.update(items.get(position).cluster, faceLoader);
		} else if (holder instanceof PeopleViewHolder) {
			PeopleViewHolder h = (PeopleViewHolder) holder;
			lp.setFullSpan(false);
			h.itemView.setLayoutParams(lp);
			h.update(items.get(position).people, faceLoader);
		} else if (holder instanceof DividerViewHolder) {
			DividerViewHolder h = (DividerViewHolder) holder;
			lp.setFullSpan(true);
			h.itemView.setLayoutParams(lp);
		} else if (holder instanceof PeopleSectionViewHolder) {
			PeopleSectionViewHolder h = (PeopleSectionViewHolder) holder;
			lp.setFullSpan(true);
			h.itemView.setLayoutParams(lp);
		} else if (holder instanceof PeopleClusterSectionViewHolder) {
			PeopleClusterSectionViewHolder h = (PeopleClusterSectionViewHolder) holder;
			lp.setFullSpan(true);
			h.itemView.setLayoutParams(lp);
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * This does not notify the RecyclerView, so the caller must refresh after it, or call
	 * setEditable, which does.
	 */
	public void setData(List<PeopleCluster> peopleClusters, List<Person> people) {
		peopleList.clear();
		peopleClusterList.clear();
		peopleList.addAll(people);
		peopleClusterList.addAll(peopleClusters);
		createItems(peopleClusterList, peopleList);
	}

	public void createItems(List<PeopleCluster> peopleClusters, List<Person> people) {
		// Pending toggles are dropped here. setEditable therefore applies them to the model before
		// calling this.
		items.clear();
		modifiedCluster.clear();
		modifiedPeople.clear();
		if (!editable) {
			List<Person> visiblePeopleList = new ArrayList<>();
			for (Person p : people) {
				if (p.enabled) {
					visiblePeopleList.add(p);
				}
			}
			people = visiblePeopleList;
		}
		// rounded up to full rows; the remainder is filled with placeholders
		int peopleCount = (people.size() + COL_COUNT - 1) / COL_COUNT * COL_COUNT;
		// For example, 4 people round up to (4+2)/3*3 = 6 cells, giving a header, 4 entries and 2
		// placeholders. With no people there is no header.
		if (peopleCount>0) items.add(Item.peopleSection());
		for (int i = 0; i < peopleCount; i++) {
			if (i < people.size()) {
				items.add(Item.fromPeople(people.get(i)));
			} else {
				items.add(Item.peoplePlaceholder());
			}
		}

		// The divider is always added, even when both groups are empty.
		items.add(Item.divider());

		if (!editable) {
			List<PeopleCluster> visibleClusterList = new ArrayList<>();
			for (PeopleCluster p : peopleClusters) {
				if (p.visible) {
					visibleClusterList.add(p);
				}
			}
			peopleClusters = visibleClusterList;
		}
		// Same rounding as for people: 7 clusters become 9 cells, the last 2 being placeholders.
		int clusterCount = (peopleClusters.size() + COL_COUNT - 1) / COL_COUNT * COL_COUNT;
		if (clusterCount>0) items.add(Item.clusterSection());
		for (int i = 0; i < clusterCount; i++) {
			if (i < peopleClusters.size()) {
				items.add(Item.fromPeopleCluster(peopleClusters.get(i)));
			} else {
				items.add(Item.clusterPlaceholder());
			}
		}

	}

	public void setEditable(boolean editable, boolean clickRefresh) {
		// Changes are committed only when moving from editable to not editable with clickRefresh
		// false. With clickRefresh true, the later createItems call discards the pending toggles.
		if (this.editable && !editable && !clickRefresh) {
			if (modifiedCluster.size() > 0) {
				for (Map.Entry<Long, Boolean> entry : modifiedCluster.entrySet()) {
					for (PeopleCluster cluster : peopleClusterList) {
						// Every pending entry is matched against every stored cluster, so the cost
						// is the number of changes times the list size.
						if (cluster.clusterId == entry.getKey()) {
							cluster.visible = entry.getValue();
						}
					}
				}
			}
			if (modifiedPeople.size() > 0) {
				for (Map.Entry<Long, Boolean> entry : modifiedPeople.entrySet()) {
					for (Person p : peopleList) {
						if (p.id == entry.getKey()) {
							p.enabled = entry.getValue();
						}
					}
				}
			}
			// Nothing is emitted when no toggle was recorded.
			if (modifiedCluster.size() > 0 || modifiedPeople.size() > 0) {
				modifiedFaceEvent.onNext(Pair.create(Maps.newHashMap(modifiedPeople), Maps.newHashMap(modifiedCluster)));
			}
		}
		this.editable = editable;
		// Rebuilding with the new mode re-filters hidden entries and empties both pending maps, so
		// the maps must be read before this call.
		createItems(peopleClusterList, peopleList);
		notifyDataSetChanged();
	}

	public boolean getEditable() {
		return editable;
	}

	/**
	 * Holds only the inflated divider layout and binds no data.
	 */
	static class DividerViewHolder extends RecyclerView.ViewHolder {

		public DividerViewHolder(View itemView) {
			super(itemView);
		}

	}

	/**
	 * One grid cell. people is set only for ITEM_PEOPLE and cluster only for ITEM_PEOPLE_CLUSTER;
	 * every other type carries two nulls.
	 */
	static final class Item {
		public static final int ITEM_PEOPLE = 0;
		public static final int ITEM_PEOPLE_CLUSTER = 1;
		public static final int ITEM_PEOPLE_PLACEHOLDER = 2;
		public static final int ITEM_PEOPLE_CLUSTER_PLACEHOLDER = 3;
		/**
		 * These values double as RecyclerView view types, so they must stay distinct.
		 */
		public static final int ITEM_DIVIDER = 10;
		public static final int ITEM_PEOPLE_SECTION = 11;
		public static final int ITEM_PEOPLE_CLUSTER_SECTION = 12;
		public final Person people;
		public final PeopleCluster cluster;
		public final int type;

		public static Item fromPeople(Person p) {
			return new Item(p, null, ITEM_PEOPLE);
		}
		public static Item fromPeopleCluster(PeopleCluster p) {
			return new Item(null, p, ITEM_PEOPLE_CLUSTER);
		}
		public static Item divider() {
			return new Item(null, null, ITEM_DIVIDER);
		}
		public static Item peoplePlaceholder() {
			return new Item(null, null, ITEM_PEOPLE_PLACEHOLDER);
		}
		public static Item clusterPlaceholder() {
			return new Item(null, null, ITEM_PEOPLE_CLUSTER_PLACEHOLDER);
		}
		public static Item peopleSection() {
			return new Item(null, null, ITEM_PEOPLE_SECTION);
		}
		public static Item clusterSection() {
			return new Item(null, null, ITEM_PEOPLE_CLUSTER_SECTION);
		}

		private Item(Person p, PeopleCluster c, int type) {
			people = p;
			cluster = c;
			this.type = type;
		}
	}

	/**
	 * Filler cell that pads the cluster group to a full row, painted white.
	 */
	static class PeopleClusterPlaceholderViewHolder extends AbsLayoutIdRecyclerViewHolder {
		final PeopleClusterListAdapter adapter;

		public PeopleClusterPlaceholderViewHolder(PeopleClusterListAdapter adapter, ViewGroup parent) {
			super(parent, R.layout.item_face_placeholder);
			this.adapter = adapter;
			itemView.setBackgroundColor(adapter.context.getResources().getColor(R.color.material_white));
		}

	}

	static class PeopleClusterSectionViewHolder extends AbsLayoutIdRecyclerViewHolder {

		public PeopleClusterSectionViewHolder(ViewGroup parent) {
			super(parent, R.layout.item_people_cluster_section);
		}
	}

	/**
	 * Cluster cell. Its click and long-press behaviour depends on the adapter's edit mode at bind
	 * time.
	 */
	static class PeopleClusterViewHolder extends AbsLayoutIdRecyclerViewHolder {

		@Bind(R.id.avatar) CircleAvatarView avatar;
		@Bind(R.id.checkbox) ImageView checkBox;
		final PeopleClusterListAdapter adapter;

		public PeopleClusterViewHolder(PeopleClusterListAdapter adapter, ViewGroup parent) {
			super(parent, R.layout.item_face_cluster);
			this.adapter = adapter;
			ButterKnife.bind(this, itemView);
		}

		/**
		 * Listeners are rebound on every call because holders are recycled between modes and
		 * between clusters.
		 */
		public void update(final PeopleCluster cluster, FaceLoader faceLoader) {
			faceLoader.load(cluster.url, avatar, 1);
			if (adapter.editable) {
				// Edit mode drops any long-press listener left over from a normal-mode bind of
				// this holder.
				itemView.setOnLongClickListener(null);
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Despite its name, hidden holds the cluster's current effective
						// visibility, and the negation is stored. For example, visible true with
						// no entry stores false, shows the checkbox and dims the avatar to 0.5. A
						// second tap reads false, stores true and clears the mark.
						Boolean hidden;
						if (adapter.modifiedCluster.get(cluster.clusterId) == null) {
							hidden = cluster.visible;
						} else {
							hidden = adapter.modifiedCluster.get(cluster.clusterId);
						}
						adapter.modifiedCluster.put(cluster.clusterId, !hidden);
						if (hidden) {
							checkBox.setVisibility(View.VISIBLE);
							avatar.setAlpha(0.5f);
						} else {
							checkBox.setVisibility(View.INVISIBLE);
							avatar.setAlpha(1f);
						}
					}
				});

				// A pending toggle overrides the model flag, so the mark survives scrolling and
				// rebinding while in edit mode.
				Boolean visible;
				if (adapter.modifiedCluster.get(cluster.clusterId) == null) {
					visible = cluster.visible;
				} else {
					visible = adapter.modifiedCluster.get(cluster.clusterId);
				}
				if (!visible) {
					checkBox.setVisibility(View.VISIBLE);
					avatar.setAlpha(0.5f);
				} else {
					checkBox.setVisibility(View.INVISIBLE);
					avatar.setAlpha(1f);
				}
			}else{
				// A holder recycled from edit mode may still show the checkbox or be dimmed, so
				// both are reset.
				checkBox.setVisibility(View.INVISIBLE);
				avatar.setAlpha(1f);
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NavUtils.gotoSearchClusterResult(adapter.activity, cluster.clusterId);
					}
				});

				itemView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view) {
						// The long-pressed cluster is recorded as visible, and the owner is asked
						// to enter edit mode.
						adapter.modifiedCluster.put(cluster.clusterId,true);
						checkBox.setVisibility(View.INVISIBLE);
						adapter.changeEditStateEvent.onNext(true);
						return true;
					}
				});
			}
			// The background is reset to white on every bind.
			itemView.setBackgroundColor(adapter.context.getResources().getColor(R.color.material_white));
		}
	}

	/**
	 * Filler cell that pads the people group to a full row.
	 */
	static class PeoplePlaceholderViewHolder extends AbsLayoutIdRecyclerViewHolder {
		final PeopleClusterListAdapter adapter;
		public PeoplePlaceholderViewHolder(PeopleClusterListAdapter adapter, ViewGroup parent) {
			super(parent, R.layout.item_face_placeholder);
			this.adapter = adapter;
		}

	}

	static class PeopleSectionViewHolder extends AbsLayoutIdRecyclerViewHolder {

		public PeopleSectionViewHolder(ViewGroup parent) {
			super(parent, R.layout.item_people_section);
		}

	}

	static class PeopleViewHolder extends AbsLayoutIdRecyclerViewHolder {

		@Bind(R.id.name) TextView name;
		@Bind(R.id.avatar) CircleAvatarView avatar;
		@Bind(R.id.checkbox) ImageView checkBox;
		@Bind(R.id.num) TextView num;
		final PeopleClusterListAdapter adapter;

		public PeopleViewHolder(PeopleClusterListAdapter adapter, ViewGroup parent) {
			super(parent, R.layout.item_face_people);
			this.adapter = adapter;
			ButterKnife.bind(this, itemView);
		}

		/**
		 * Same edit-mode toggle logic as the cluster cell, but keyed by person id against
		 * modifiedPeople and the enabled flag.
		 */
		public void update(final Person people, FaceLoader faceLoader) {
			this.name.setText(people.name);
			// The border width comes from the people_avatar dimension and the border colour from
			// the accent colour.
			avatar.setBorderWidth(adapter.context.getResources().getDimension(R.dimen.people_avatar));
			avatar.setBorderColor(adapter.context.getResources().getColor(R.color.accent));
			faceLoader.load(people.coverUrl, avatar, 1);

			if (adapter.editable) {
				itemView.setOnLongClickListener(null);
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Boolean hidden;
						if (adapter.modifiedPeople.get(people.id) == null) {
							hidden = people.enabled;
						} else {
							hidden = adapter.modifiedPeople.get(people.id);
						}
						adapter.modifiedPeople.put(people.id, !hidden);
						if (hidden) {
							checkBox.setVisibility(View.VISIBLE);
							avatar.setAlpha(0.5f);
						} else {
							checkBox.setVisibility(View.INVISIBLE);
							avatar.setAlpha(1f);
						}
					}
				});

				Boolean visible;
				if (adapter.modifiedPeople.get(people.id) == null) {
					visible = people.enabled;
				} else {
					visible = adapter.modifiedPeople.get(people.id);
				}
				if (!visible) {
					checkBox.setVisibility(View.VISIBLE);
					avatar.setAlpha(0.5f);
				} else {
					checkBox.setVisibility(View.INVISIBLE);
					avatar.setAlpha(1f);
				}
			} else {
				checkBox.setVisibility(View.INVISIBLE);
				avatar.setAlpha(1f);
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A person with id 0 gets no navigation on tap.
						if (people.id != 0L) {
							NavUtils.gotoSearchPeopleResult(adapter.context, people.id);
						}
					}
				});
				itemView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// The long-pressed person is recorded as enabled before edit mode is
						// requested.
						adapter.modifiedPeople.put(people.id, true);
						checkBox.setVisibility(View.INVISIBLE);
						adapter.changeEditStateEvent.onNext(true);
						return true;
					}
				});
			}

			// With a count of 0 the num view keeps whatever text it had before. The next line
			// hides it in both cases.
			if (people.unconfirmedCount != 0) {
				num.setText(String.valueOf(people.unconfirmedCount));
			}
			num.setVisibility(View.INVISIBLE);
		}
	}
}
