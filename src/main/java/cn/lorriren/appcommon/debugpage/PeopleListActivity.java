/*
 * A debug screen that lists people records in a three-column grid and shows scan progress in the
 * title. onCreate wires start and stop buttons that flip the people component's enabled flag,
 * subscribes to the people query off the main thread, and swaps the whole result into the people
 * field that the inner adapter reads for its count and bindings. A second subscription samples
 * progress once per second into the title. Both subscriptions go into one CompositeDisposable that
 * onDestroy disposes. A menu item logs the cover asset of each person whose count is exactly one.
 */
package cn.lorriren.appcommon.debugpage;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lorriren.presentation.base.AbsToolbarActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.common.R;
import app.domain.people.PeopleQuery;
import app.domain.people.Person;
import app.res2.LayoutIds;
import app.res2.ViewIds;
import app.router.Route;
import app.router.Router;
import app.util.executor.ExecutorHolder;
import app.util3.Logger2;

public class PeopleListActivity extends AbsToolbarActivity {
    /**
     * Starts empty, so the adapter reports zero items before the first emission. The query
     * subscriber replaces it as a whole and never mutates it in place.
     */
    public List<Person> people = new ArrayList<>();
    public PeopleAdapter adapter;
    /**
     * Collects every subscription made in onCreate so onDestroy can cancel them together.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_peoples);
        findViewById(R.id.btn_start).setOnClickListener(v -> {
        	getSpaceComponent2().getPeople().setEnabled(true);
        });
        findViewById(R.id.btn_stop).setOnClickListener(v -> {
        	getSpaceComponent2().getPeople().setEnabled(false);
        });
        RecyclerView recyclerView = findViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter must exist before the query subscription below, because that subscriber
        // calls notifyDataSetChanged on it.
        recyclerView.setAdapter(adapter = new PeopleAdapter());
        // The query runs on the shared executor and is delivered on the main thread. Assigning
        // people and notifying the adapter therefore both happen on the UI thread, where
        // RecyclerView reads them.
        io.reactivex.disposables.Disposable disposable = getSpaceComponent2().getPeoples().getPeoples(new PeopleQuery(getSpaceContext()))
                .subscribeOn(ExecutorHolder.getExecutor())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    Logger2.debug("Ep_PeopleListActivity", data.toString());
                    // Replaces the list reference without copying items. The adapter always reads
                    // the current field through the outer instance.
                    people = data;
                    // A full refresh is used because the whole list may differ. No per-item diff
                    // is computed.
                    adapter.notifyDataSetChanged();
                });

        disposables.add(disposable);

        // sample emits only the latest progress in each one-second window, so a burst of updates
        // costs one title change per second. For example, doneCount 3, totalCount 10 and
        // unfinished give the title 3/10 done:false.
        disposable = getSpaceComponent2().cvProgressInfoProvider().observeProgress().sample(1, TimeUnit.SECONDS, ExecutorHolder.getExecutor()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(progressInfo -> {
        	setTitle(progressInfo.doneCount + "/" + progressInfo.totalCount + " done:" + progressInfo.finished);
		});
        disposables.add(disposable);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The title text also identifies the item, and onOptionsItemSelected matches on the same
        // string.
        menu.add("print1People");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops both streams, so neither subscriber touches the adapter or the title after
        // destruction.
        disposables.dispose();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getTitle().equals("print1People")) {
            for (Person p : people) {
                // Only people with a count of exactly one are logged; counts of zero or above one
                // are skipped.
                if (p.getCount() != 1)
                    continue;
                Logger2.debug("Ep_PeopleListActivity", "1People:" + p.coverAsset());
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class PeopleAdapter extends RecyclerView.Adapter<PeopleAdapter.PeopleViewHolder> {
        public class PeopleViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public ImageView imageView;

            /**
             * Takes a ViewGroup so the inflated root can be searched for its title and image
             * children. onCreateViewHolder casts the inflated view to match.
             */
            public PeopleViewHolder(ViewGroup itemView) {
                super(itemView);
                titleView = itemView.findViewById(ViewIds.title);
                imageView = itemView.findViewById(ViewIds.image);
            }
        }

        @Override
        public PeopleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent lets the layout params come from it. attachToRoot false leaves
            // RecyclerView to add the view itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.grid_item_people, parent, false);
            return new PeopleViewHolder((ViewGroup) itemView);
        }

        @Override
        public void onBindViewHolder(PeopleViewHolder holder, int position) {
            // This local shadows the outer list field. Both lambdas below capture this one Person,
            // so a click acts on the record bound at this position.
            Person people = PeopleListActivity.this.people.get(position);
            holder.titleView.setText("id:" + people.id() + "\ncount:" + people.getCount() + "\nname:" + people.name() + "\nType:" + people.getType());
            holder.itemView.setOnClickListener(v -> {
            	// A tap opens the people route with this person's id. A long press logs the
            	// person, then opens the marked route with the same extra.
            	Route request = Router.build(PeopleListActivity.this, "//Photos/people", null);
            	request.intent.putExtra("peopleId", people.id());
            	request.open();
			});
            holder.itemView.setOnLongClickListener(v -> {
                Logger2.debug("Ep_PeopleListActivity", "item:" + people);
                Route request = Router.build(PeopleListActivity.this, "//demoPeoples/marked", null);
                request.intent.putExtra("peopleId", people.id());
                request.open();
                return true;
            });
            // A missing cover or an empty path clears the image, so a recycled holder does not
            // keep the previous person's picture.
            String filePath = people.coverAsset() == null ? null : people.coverAsset().getResourcePath();
            if (!TextUtils.isEmpty(filePath)) {
                com.bumptech.glide.Glide.with(PeopleListActivity.this).load(Uri.parse(filePath)).into(holder.imageView);
            } else {
                holder.imageView.setImageDrawable(null);
            }
        }

        @Override
        public int getItemCount() {
            // Reads the outer field, so the count follows whichever list the subscriber assigned
            // last.
            return people.size();
        }
    }
}
