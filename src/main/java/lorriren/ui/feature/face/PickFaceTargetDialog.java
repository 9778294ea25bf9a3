/*
 * A search dialog lists people albums, users and face items, and narrows the list as the user
 * types. onStart builds the views and then starts one load. The load joins the person targets for
 * targetId with the face items. It delivers them to the adapter on the main thread and hides the
 * progress bar whether it succeeds or fails. onStop cancels a pending load so no callback reaches
 * the views after the dialog stops. Focus is moved between the search field and a neutral focus
 * view so that touching the list takes focus away from typing.
 */
package lorriren.ui.feature.face;

import android.app.Activity;
import android.content.Context;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import lorriren.R;
import lorriren.model.FaceModel;
import lorriren.model.PersonModel;
import lorriren.model.SessionUser;
import lorriren.model.data.FaceItem;
import lorriren.model.data.PeopleAlbum;
import lorriren.model.data.User;
import lorriren.presentation.ServiceLocator;
import lorriren.ui.base.BaseDialog;
import lorriren.ui.widget.ExToolbar;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import solid.rx.ValueSubscriber;
import solid.ui.widget.SimpleTextWatcher;
import solid.util.ActivityUtils;
import solid.util.CollectionUtils;
import solid.util.DialogUtils;
import solid.util.Triple;

public class PickFaceTargetDialog extends BaseDialog {
    @BindView(R.id.search_box)
    ExToolbar toolbar;

    @BindView(R.id.search_input_et)
    EditText searchInput;

    @BindView(R.id.clear_text)
    ImageView clearButton;

    @BindView(R.id.focus_view)
    View focusView;

    @BindView(R.id.list_view)
    RecyclerView listView;

    @BindView(R.id.progress)
    View progressBar;

    @BindView(R.id.search_button)
    ImageView searchButton;

    /**
     * filterText is the adapter's starting filter; hintText replaces the default hint only when it
     * is non-empty.
     */
    private String filterText;
    private String hintText;
    private long targetId;
    private FaceModel faceModel;
    private PersonModel personModel;
    private PickFaceTargetAdapter adapter;
    /**
     * Kept so onStop can cancel the load; null when no load is pending.
     */
    private Subscription loadSubscription;

    private Activity activity;

    /**
     * initViews must come first, because the load callbacks call adapter.setData and initViews is
     * where the adapter is created.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initViews();
        loadData();
    }

    @Override
    protected void onStop() {
        // Setting the field to null after unsubscribing means a later stop does not unsubscribe
        // the same load again.
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
            loadSubscription = null;
        }
        super.onStop();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Gives focus back to the search input once the window is attached, after initViews had
        // parked it on focusView.
        searchInput.requestFocus();
    }

    private void initViews() {
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(this::onBackClick);
        // The bar stays visible until onNext or onError hides it.
        progressBar.setVisibility(View.VISIBLE);
        adapter = new PickFaceTargetAdapter(activity, filterText);
        listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        // adjustWindow is only applied when the dialog's context is an Activity.
        if (getContext() instanceof Activity) {
            ActivityUtils.adjustWindow((Activity) getContext(), null, false);
        }
        if (TextUtils.isEmpty(hintText)) {
            searchInput.setHint(R.string.add_people_name);
        } else {
            searchInput.setHint(hintText);
        }
        // INVISIBLE keeps the clear button's space in the layout, so showing it later does not
        // shift the input.
        searchButton.setVisibility(View.GONE);
        clearButton.setVisibility(View.INVISIBLE);
        clearButton.setOnClickListener(this::onClearClick);
        // Every edit filters the list again. Typing "a" shows the clear button, and deleting back
        // to "" hides it.
        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                adapter.filter(s.toString());
                clearButton.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }
        });
        focusView.requestFocus();
        // Returning false leaves the touch for the list to handle, so it still scrolls; the
        // listener only moves focus.
        listView.setOnTouchListener(this::onListTouch);
    }

    /**
     * The soft keyboard is hidden before dismissing, so it does not stay open over the screen
     * underneath.
     */
    void onBackClick(View v) {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        DialogUtils.dismiss(this);
    }

    void onClearClick(View v) {
        // Emptying the text goes through afterTextChanged, which resets the adapter filter and
        // hides this button.
        searchInput.setText("");
    }

    boolean onListTouch(View v, MotionEvent event) {
        if (searchInput.hasFocus()) {
            searchInput.clearFocus();
            focusView.requestFocus();
        }
        return false;
    }

    private void loadData() {
        // The lambda flattens the albums/users pair plus the face list into a Triple. The order is
        // albums, users, faces, the same order adapter.setData takes.
        loadSubscription = Observable.a(loadPersons(), loadFaces(),
                (Pair<List<PeopleAlbum>, List<User>> pair, List<FaceItem> faces) -> Triple.of(pair.first, pair.second, faces))
                .a(AndroidSchedulers.mainThread()).b(new ValueSubscriber<Triple<List<PeopleAlbum>, List<User>, List<FaceItem>>>() {
            @Override
            public void onNext(Triple<List<PeopleAlbum>, List<User>, List<FaceItem>> t) {
                adapter.setData(t.first, t.second, t.third);
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError(Throwable e) {
                // Only the progress bar changes on error; the adapter keeps whatever data it
                // already had.
                super.onError(e);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    private Observable<Pair<List<PeopleAlbum>, List<User>>> loadPersons() {
        // The person targets are loaded for the current targetId.
        return personModel.loadTargets(targetId).b(Schedulers.b());
    }

    private Observable<List<FaceItem>> loadFaces() {
        return Observable.create(new Observable.OnSubscribe<List<FaceItem>>() {
            @Override
            public void call(Subscriber<? super List<FaceItem>> subscriber) {
                // When no one is logged in, an empty list is emitted and faceModel is never
                // queried.
                SessionUser sessionUser = ServiceLocator.getInstance().getSessionUser();
                List<FaceItem> allFaceItems = new ArrayList<>();
                if (!sessionUser.isLoggedIn()) {
                    subscriber.onNext(allFaceItems);
                    subscriber.n_();
                    return;
                }
                List<FaceItem> res = faceModel.queryFaces();
                faceModel.prepareFaces(res);
                // Items with several entries are split into one item per entry
                for (FaceItem it : res) {
                    // Example: an item with paths [p1, p2] becomes two FaceItems with the same id
                    // and name, one holding [p1] and one holding [p2]. An item with no paths adds
                    // nothing and is dropped.
                    if (it.paths.size() == 1) {
                        allFaceItems.add(it);
                    } else {
                        for (String singlePath : it.paths) {
                            allFaceItems.add(new FaceItem(it.id, it.name, CollectionUtils.newList(new String[]{singlePath})));
                        }
                    }
                }
                subscriber.onNext(allFaceItems);
                subscriber.n_();
            }
        }).b(Schedulers.b());
    }
}
