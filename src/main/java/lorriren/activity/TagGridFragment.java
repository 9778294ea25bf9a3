/*
 * Shows the tags of one type in a mosaic grid: tagType comes from the "tag_type" argument (4 by
 * default, with 2 as the other case handled), and the grid is filled whenever the activity's
 * MainDataLoader runs key 12288. init registers suggestTagsAction with the loader, update triggers
 * the load, and the action picks this type's list out of the result and hands the presenter's
 * items to the screen. Loads wait for MainPresenter's post-init, the library-state subscription
 * lives only between onShow and onHide, and the sort dialogs save a choice in AppModel and reload.
 */
package lorriren.activity;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.data.LibState;
import lorriren.model.data.TagEntry;
import lorriren.ui.AbsPageFragment;
import lorriren.ui.adapter.TagGridAdapter;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.main.MainDataLoader;
import lorriren.ui.main.MainPresenter;
import lorriren.ui.presenter.TagGridPresenter;
import lorriren.ui.screen.TagGridScreen;
import lorriren.ui.widget.mosaic.MosaicView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import solid.rx.IgnoreErrorSubscriber;

import tc.lorriren.R;

public final class TagGridFragment extends AbsPageFragment<TagGridPresenter, TagGridScreen> implements SessionUI {

    private MainDataLoader loader;

    private Subscription subscription;

    private Action1<SparseArray<List<TagEntry>>> suggestTagsAction;

    /**
     * Defaults to 4, which pageName and showSortDialog treat as entities; 2 means locations.
     */
    int tagType = 4;

    AppModel appModel;

    public static TagGridFragment newInstance(int tagType) {
        TagGridFragment fragment = new TagGridFragment();
        Bundle bundle = new Bundle(1);
        // init reads this key back, falling back to 4 when it is absent.
        bundle.putInt("tag_type", tagType);
        fragment.setArguments(bundle);

        return fragment;
    }

    public Action1<Void> finishAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                presenter.close();
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tag_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        init(view);

        // Both steps run only once MainPresenter has finished initializing, so the back event is
        // wired and the first load fires after that point.
        MainPresenter.doPostInit(new MainPresenter.OnPostInitListener() {
            @Override
            public void onPost() {
                connect(screen.backEvent, finishAction());
                update();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removes the action registered in init so the loader no longer calls into a screen whose
        // view is gone.
        loader.unsubscribe(12288, suggestTagsAction);
    }

    @Override
    public void onShow() {
        super.onShow();

        MainPresenter.doPostInit(new MainPresenter.OnPostInitListener() {
            @Override
            public void onPost() {
                update();
            }
        });

        // Drops the subscription from an earlier show so repeated onShow calls leave a single
        // active subscriber.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        // Delivered on the main thread because setState updates the screen.
        subscription = presenter.libStateObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new
                IgnoreErrorSubscriber<LibState>() {
                    @Override
                    public void onNext(LibState libState) {
                        screen.setState(libState);
                    }
                });
    }

    @Override
    public void goTop() {
        screen.mosaicView.smoothScrollToPosition(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHide() {
        // Stops library-state updates while hidden; onShow subscribes again.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        super.onHide();
    }

    @Override
    public void showMenu() {
        // The popup is anchored to the activity's more_btn view, so that view must exist in the
        // hosting activity's layout.
        PopupMenu menu = new PopupMenu(getActivity(), getActivity().findViewById(R.id.more_btn));
        menu.inflate(R.menu.tag_grid);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every item opens the sort dialog, whichever one was tapped; returning true marks
                // the click handled.
                showSortDialog();
                return true;
            }
        });
        menu.show();
    }

    @Override
    public boolean hasMenu() {
        return true;
    }

    @NonNull
    @Override
    protected String pageName() {
        String name;

        // Any tagType other than 4 or 2 gets "Unknown".
        switch (tagType) {
            case 4:
                name = "MediaEntity";
                break;
            case 2:
                name = "MediaLocation";
                break;
            default:
                name = "Unknown";
                break;
        }

        return name;
    }

    private void init(View view) {
        presenter = new TagGridPresenter(getActivity());

        MosaicView mosaicView = (MosaicView) view.findViewById(R.id.mosaic_view);
        TagGridAdapter adapter = new TagGridAdapter(getActivity(), mosaicView.getGridInfo(), getRequestManager());
        screen = new TagGridScreen(view, getActivity(), adapter);

        // The cast requires the hosting activity to be a MainActivity; the loader comes from it
        // rather than from this fragment.
        loader = ((MainActivity) getActivity()).getDataLoader();

        appModel = (AppModel) App.getInstance().getBean("app_model");

        // Shows the presenter's current library state right away, before any onShow subscription
        // delivers updates.
        screen.setState(presenter.getLibState());

        if (getArguments() != null) {
            tagType = getArguments().getInt("tag_type", 4);
        }

        // Reads the tagType field when called, not when built, so the value set just above is the
        // one used.
        suggestTagsAction = new Action1<SparseArray<List<TagEntry>>>() {
            @Override
            public void call(SparseArray<List<TagEntry>> stringListSparseArray) {
                List<TagEntry> collection = stringListSparseArray.get(tagType);
                // A result with no entry for this type yields an empty list, so populateItems gets
                // an empty list rather than null.
                if (collection == null) {
                    collection = new ArrayList<>(3);
                }

                screen.setData(presenter.populateItems(collection, tagType));
            }
        };

        loader.subscribe(12288, suggestTagsAction);
    }

    final void update() {
        // Runs the load registered under 12288; its result comes back through suggestTagsAction.
        loader.run(12288);
    }

    public void showSortDialog() {
        // Types other than 4 and 2 show no dialog.
        switch (tagType) {
            case 4:
                showEntitySortDialog();
                break;
            case 2:
                showLocationSortDialog();
                break;
        }
    }

    private void showEntitySortDialog() {
        int selectedSortType = appModel.getIntProperty(AppModel.Property.TagEntitySortType);
        // Stored sort type 1 preselects row 0; any other stored value, such as 2, preselects row
        // 1.
        MaterialDialog selectDialog = new MaterialDialog.Builder(getActivity()).title(R.string.tag_sort).items(R.array
                .tag_sort_type).itemsCallbackSingleChoice(selectedSortType == 1 ? 0 : 1, new
                MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Row 0 saves 1 and row 1 saves 2; any other row saves nothing. The grid
                        // reloads after every selection, and returning true accepts it.
                        switch (which) {
                            case 0:
                                appModel.setIntProperty(AppModel.Property.TagEntitySortType, 1);
                                break;
                            case 1:
                                appModel.setIntProperty(AppModel.Property.TagEntitySortType, 2);
                                break;
                        }
                        update();
                        return true;
                    }
                }).build();
        selectDialog.show();
    }

    private void showLocationSortDialog() {
        int selectedSortType = appModel.getIntProperty(AppModel.Property.TagLocationSortType);
        MaterialDialog selectDialog = new MaterialDialog.Builder(getActivity()).title(R.string.tag_sort).items(R.array
                .tag_sort_type).itemsCallbackSingleChoice(selectedSortType == 1 ? 0 : 1, new
                MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // Same mapping as the entity dialog, stored under TagLocationSortType
                        // instead.
                        switch (which) {
                            case 0:
                                appModel.setIntProperty(AppModel.Property.TagLocationSortType, 1);
                                break;
                            case 1:
                                appModel.setIntProperty(AppModel.Property.TagLocationSortType, 2);
                                break;
                        }
                        update();
                        return true;
                    }
                }).build();
        selectDialog.show();
    }
}
