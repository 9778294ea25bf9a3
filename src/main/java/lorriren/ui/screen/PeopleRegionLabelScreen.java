/*
 * Shows a three-column grid of regions for one person, with a toolbar and a confirm button, and
 * hands the user's choices back to the caller. The constructor binds the views first, then builds
 * the grid with a FaceLoader-backed adapter. It also routes toolbar navigation to the activity's
 * back handling and confirm clicks into a subject. The caller supplies the person and the region
 * list, subscribes to confirmEvent, and reads getConfirmMap when it emits.
 */
package lorriren.ui.screen;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.model.data.Person;
import lorriren.model.data.Region;
import lorriren.ui.Screen;
import lorriren.ui.adapter.PeopleRegionLabelAdapter;
import lorriren.ui.converter.FaceLoader;

import java.util.List;
import java.util.Map;

import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class PeopleRegionLabelScreen extends Screen {

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.region_grid) RecyclerView gridView;
    @Bind(R.id.confirm_btn) TextView confirmBtn;

    private Context context;
    private FaceLoader faceLoader;
    private PeopleRegionLabelAdapter adapter;

    /**
     * Subscribers receive only the confirm clicks made after they subscribe, so the caller should
     * subscribe before the button can be pressed.
     */
    PublishSubject<View> confirmEvent = PublishSubject.create();

    public PeopleRegionLabelScreen(final Activity activity, View parent) {
        // This must run before anything else here, because the @Bind fields used below stay null
        // until binding fills them from parent.
        ButterKnife.bind(this, parent);
        context = parent.getContext();
        faceLoader = new FaceLoader(parent.getContext());

        GridLayoutManager manager = new GridLayoutManager(context, 3);
        gridView.setLayoutManager(manager);
        adapter = new PeopleRegionLabelAdapter(faceLoader);
        gridView.setAdapter(adapter);

        toolbar.setTitle(R.string.tag_type_face);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmEvent.onNext(v);
            }
        });
    }

    public PublishSubject<View> confirmEvent() {
        return confirmEvent;
    }

    public Map<Long, Boolean> getConfirmMap() {
        return adapter.getConfirmMap();
    }

    public void setPeople(Person people) {
        // Replaces the title set in the constructor with the person's name, and fills the confirm
        // prompt with that same name.
        confirmBtn.setText(context.getString(R.string.confirm_face_prompt, people.name));
        toolbar.setTitle(people.name);
    }

    public void setRegionList(List<Region> regionList) {
        // The adapter gets the list in both branches, so an empty list clears the grid. Only the
        // button's visibility differs, and GONE removes it from the layout entirely.
        if (regionList.size() > 0) {
            adapter.setRegionList(regionList);
            confirmBtn.setVisibility(View.VISIBLE);
        } else {
            adapter.setRegionList(regionList);
            confirmBtn.setVisibility(View.GONE);
        }
    }
}
