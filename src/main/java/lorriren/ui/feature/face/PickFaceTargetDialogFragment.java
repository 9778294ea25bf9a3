/*
 * A full-screen dialog for choosing a tag target for one face, with a search box that filters the
 * candidate list. newInstance stores the source person's id and name and the face path in the
 * arguments, and onCreate reads them back, then builds the adapter and fetches the FaceModel from
 * ServiceLocator. onActivityCreated loads people and users off the main thread and hands both
 * lists to the adapter. Typing filters the adapter, and the keyboard's Done action picks the typed
 * keyword. Every pick from the adapter hides the keyboard and is re-emitted to whoever observes
 * getSelectSubject. All subscriptions share one CompositeSubscription that onDestroy releases.
 */
package lorriren.ui.feature.face;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.core.util.Pair;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.BeanKeys;
import rx.subscriptions.CompositeSubscription;
import lorriren.ErrorMessages;
import rx.schedulers.Schedulers;
import rx.Observable;
import lorriren.R;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator;
import lorriren.SimpleSubscriber2;
import lorriren.StatusBarUtils;
import rx.subjects.PublishSubject;
import lorriren.WindowUtils;
import lorriren.common.ui.widget.SimpleTextWatcher;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.DensityUtils;
import lorriren.common.util.ToastUtils;
import lorriren.model.FaceModel;
import lorriren.model.PeopleDataSource;
import lorriren.model.data.Person;
import lorriren.model.data.TagTarget;
import lorriren.model.data.User;

import java.util.ArrayList;
import java.util.List;

public class PickFaceTargetDialogFragment extends DialogFragment {

    /**
     * The values go into the arguments Bundle rather than fields so that they survive the fragment
     * being recreated; onCreate reads them back with the same keys.
     */
    public static PickFaceTargetDialogFragment newInstance(long fromPeopleId, String facePath, String fromPeopleName) {
        PickFaceTargetDialogFragment f = new PickFaceTargetDialogFragment();
        Bundle args = new Bundle();
        args.putLong(FROM_PEOPLE_ID, fromPeopleId);
        args.putString(FACE_URL, facePath);
        args.putString(FROM_PEOPLE_NAME, fromPeopleName);
        f.setArguments(args);
        return f;
    }

    private static final String FROM_PEOPLE_NAME = "from_people_name";
    private static final String FROM_PEOPLE_ID = "from_people_id";
    private static final String FACE_URL = "face_url";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.search_input_et)
    EditText searchInput;

    @BindView(R.id.search_edit)
    ViewGroup searchBar;

    @BindView(R.id.clear_text)
    ImageView clearButton;

    @BindView(R.id.focus_view)
    View focusView;

    @BindView(R.id.list_view)
    RecyclerView listView;

    @BindView(R.id.progress)
    View progressBar;

    private FaceModel faceModel;

    private PickFaceTargetAdapter adapter;

    /**
     * PublishSubject does not replay, so a caller must subscribe through getSelectSubject before
     * the user picks, or that pick is lost.
     */
    private PublishSubject<Pair<TagTarget, String>> selectSubject = PublishSubject.create();

    private long peopleId;

    private String peopleName;

    private String faceUrl;

    private PeopleDataSource model;

    /**
     * Holds the adapter-selection and loading subscriptions so onDestroy can release both at once.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme);
        Bundle args = getArguments();
        // A missing key yields 0 for the id and null for the strings; initViews treats a null or
        // empty name as "no name" for the hint.
        peopleId = args.getLong(FROM_PEOPLE_ID);
        peopleName = args.getString(FROM_PEOPLE_NAME);
        faceUrl = args.getString(FACE_URL);
        // The adapter is created here, before onCreateView, because onCreateView subscribes to its
        // selection stream right away.
        adapter = new PickFaceTargetAdapter(getActivity(), faceUrl);
        model = new PeopleDataSource(getContext());
        // The cast fails with ClassCastException if the bean under this key is not a FaceModel.
        faceModel = (FaceModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_FACE_MODEL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pick_face_target, container, false);
        ButterKnife.bind(this, view);
        initViews();
        // The keyboard is hidden before the pick is forwarded, so observers act on a screen
        // without the soft input.
        subscriptions.add(adapter.getSelectObservable().subscribe(pair -> {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            selectSubject.onNext(pair);
        }));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window setup needs the dialog, which exists only once the fragment's dialog has been
        // created; the light status bar is applied only on Android M and above.
        WindowUtils.setupWindow(getDialog().getWindow());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setLightStatusBar(getDialog().getWindow(), true);
        }
        // Loading starts once per onActivityCreated; the progress view shown in initViews stays up
        // until onLoaded or onError hides it.
        loadFaces();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so focus returns to the search box even after initViews gave it to
        // focusView.
        searchInput.requestFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            WindowUtils.setupDialog(getActivity(), getDialog());
        }
    }

    @Override
    public void onDestroy() {
        if (subscriptions != null) {
            // After unsubscribe, RxJava 1 immediately unsubscribes anything added to this
            // composite later.
            subscriptions.unsubscribe();
            subscriptions.clear();
        }
        super.onDestroy();
    }

    /**
     * Returning the subject typed as Observable lets callers listen but not push values into it.
     */
    public Observable<Pair<TagTarget, String>> getSelectSubject() {
        return selectSubject;
    }

    private void initViews() {
        // Needed so the fragment's menu callbacks run; both of them clear the menu, which leaves
        // the toolbar with no items.
        setHasOptionsMenu(true);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().a(true);
        // The toolbar's navigation button acts as cancel: it hides the keyboard and dismisses.
        toolbar.setNavigationOnClickListener(v -> onCancelClick(v));
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setContentInsetStartWithNavigation(0);
        searchBar.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        if (getContext() instanceof Activity) {
            DensityUtils.apply((Activity) getContext(), null, false);
        }

        if (TextUtils.isEmpty(peopleName)) {
            searchInput.setHint(R.string.people_action_addLabel);
        } else {
            searchInput.setHint(peopleName);
        }

        searchInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchInput.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        // Starts hidden because the box starts empty; afterTextChanged shows it once there is
        // text.
        clearButton.setVisibility(View.INVISIBLE);
        clearButton.setOnClickListener(v -> onClearClick(v));

        // Each edit re-filters the adapter with the full current text; for example, deleting the
        // last character passes "" and hides the clear button.
        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                adapter.setKeyword(s.toString());
                clearButton.setVisibility(!TextUtils.isEmpty(s) ? View.VISIBLE : View.INVISIBLE);
            }
        });
        // focusView takes the initial focus so the search box is not focused while the view is
        // being set up.
        focusView.requestFocus();

        // The touch listener only moves focus; see onListTouch.
        listView.setOnTouchListener((v, event) -> onListTouch(v, event));
    }

    /**
     * Moves focus off the search box when the list is touched, and returns false so the
     * RecyclerView still handles the touch for scrolling and clicks.
     */
    final boolean onListTouch(View v, MotionEvent event) {
        if (searchInput.hasFocus()) {
            searchInput.clearFocus();
            focusView.requestFocus();
        }
        return false;
    }

    final void onCancelClick(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        dismiss();
    }

    /**
     * Only IME_ACTION_DONE is handled. The text is trimmed first, so "  " becomes "" and shows the
     * empty-name toast instead of selecting. Done returns true whether or not a selection
     * happened, so the action is always consumed; every other action returns false.
     */
    final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean r = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String name = v.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.show(getContext(), R.string.error_name_empty);
            } else {
                adapter.selectKeyword();
            }
            r = true;
        }
        return r;
    }

    final void onClearClick(View view) {
        // Clearing the text fires afterTextChanged, which resets the adapter keyword and hides
        // this button.
        searchInput.setText("");
    }

    private void loadFaces() {
        // The work runs on the io scheduler (see buildFaceObservable), and results are moved to
        // the main thread before they touch views.
        subscriptions.add(buildFaceObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber2<Pair<List<Person>, List<User>>>() {
                    @Override
                    public void onNext(Pair<List<Person>, List<User>> result) {
                        onLoaded(result);
                    }

                    void onLoaded(Pair<List<Person>, List<User>> result) {
                        // A null or empty list is replaced by a new ArrayList, so the adapter
                        // always gets two non-null lists.
                        adapter.setData(CollectionUtils.isEmpty(result.first) ? new ArrayList<>() : result.first
                                , CollectionUtils.isEmpty(result.second) ? new ArrayList<>() : result.second);
                        progressBar.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The context is null once the fragment is detached, so the toast is
                        // skipped then; the progress view is hidden either way.
                        if (getContext() != null) {
                            ToastUtils.show(getContext(), ErrorMessages.getMessage(getContext(), e));
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }));
    }

    private Observable<Pair<List<Person>, List<User>>> buildFaceObservable() {
        return faceModel.getTargets(peopleId).subscribeOn(Schedulers.io());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing in both callbacks keeps the host activity's menu items off this dialog's
        // toolbar, which initViews installed as the support action bar.
        menu.clear();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.clear();
    }
}
