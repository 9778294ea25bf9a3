/*
 * A search-and-pick dialog that lists people and users from FaceModel for a source person together
 * with the device's contacts, filtered by the typed text. The constructor inflates the layout,
 * binds the views and looks up collaborators from the App bean registry. onStart builds the
 * adapter and listeners and starts loading, and onStop cancels that load. Both sources load on the
 * io scheduler, are zipped into one triple and handed to the adapter on the main thread, and the
 * spinner hides on success or error. Callers receive picks through selectEvent.
 */
package lorriren.ui.dialog;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.App;
import lorriren.model.DeviceContactModel;
import lorriren.model.FaceModel;
import lorriren.model.api.Api;
import lorriren.model.data.Contact;
import lorriren.model.data.FaceTarget;
import lorriren.model.data.Person;
import lorriren.model.data.User;
import lorriren.ui.AbsEPDialog;
import lorriren.ui.adapter.PickFaceTargetAdapter;
import lorriren.ui.widget.ExToolbar;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import solid.rx.IgnoreErrorSubscriber;
import solid.ui.widget.SimpleTextWatcher;
import solid.util.Lists;
import solid.util.Tuple3;
import solid.util.ViewUtils;

import tc.lorriren.R;

public class PickFaceTargetDialog extends AbsEPDialog {

    @Bind(R.id.search_box)
    ExToolbar toolbar;
    @Bind(R.id.search_input_et)
    EditText searchInput;
    @Bind(R.id.clear_text)
    ImageView clearButton;
    @Bind(R.id.focus_view)
    View focusView;
    @Bind(R.id.list_view)
    RecyclerView listView;
    @Bind(R.id.progress)
    View progressBar;

    @Bind(R.id.search_button)
    ImageView searchButton;

    /**
     * Created in initUI during onStart, so it is null before the dialog starts.
     */
    PickFaceTargetAdapter adapter;

    DeviceContactModel deviceContactModel;

    private Api api;

    /**
     * Stays 0 when the one-argument constructor is used; it is the id passed to
     * loadFaceTargetList.
     */
    private long fromPeopleId;
    private FaceModel faceModel;
    /**
     * Kept so onStop can cancel a load still in flight.
     */
    private Subscription loadSubscription;

    public PickFaceTargetDialog(Activity context) {
        super(context);

        setContentView(R.layout.dialog_pick_face_target);

        ButterKnife.bind(this);

        // Collaborators are looked up by name and cast, so the names must match what App
        // registered.
        api = (Api) App.getInstance().getBean("api");
        deviceContactModel = new DeviceContactModel(context);
        faceModel = (FaceModel) App.getInstance().getBean("session_face_model");
    }

    public PickFaceTargetDialog(Activity context, long fromPeopleId) {
        this(context);
        this.fromPeopleId = fromPeopleId;
    }

    /**
     * Must be called after onStart, because the adapter does not exist before initUI.
     */
    public Observable<FaceTarget> selectEvent() {
        return adapter.selectEvent();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        searchInput.requestFocus();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // initUI comes first so the adapter exists before load can deliver results to it.
        initUI();
        load();
    }

    @Override
    protected void onStop() {
        // Null if loading never started; unsubscribing stops results reaching a dialog that is no
        // longer visible.
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        super.onStop();
    }

    private void initUI() {
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before dismiss so it does not stay open after the dialog
                // goes.
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                dismiss();
            }
        });

        // Stays visible until load's onNext or onError hides it.
        progressBar.setVisibility(View.VISIBLE);

        adapter = new PickFaceTargetAdapter(getContext());
        listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        // enableSoftInput takes an Activity, and a dialog's context is not always one, so the call
        // is skipped otherwise.
        if (getContext() instanceof Activity) {
            ViewUtils.enableSoftInput(((Activity) getContext()), null, false);
        }

        searchInput.setHint(R.string.add_people_label);
        // No search button is needed because the list filters on every edit.
        searchButton.setVisibility(View.GONE);
        clearButton.setVisibility(View.INVISIBLE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });

        // Each edit refilters: typing "an" calls setFilterKey("an") and shows the clear button,
        // and clearing the text sets an empty key and hides it again.
        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                adapter.setFilterKey(s.toString());
                clearButton.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }
        });

        // Focus is parked on focusView so the search box does not hold focus when the list first
        // appears.
        focusView.requestFocus();
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // move focus away from the search box while the list is touched
                if (searchInput.hasFocus()) {
                    searchInput.clearFocus();

                    focusView.requestFocus();
                }
                // Returning false leaves the touch to the list, so scrolling and taps still work.
                return false;
            }
        });
    }

    private void load() {
        // zip emits once both sources have produced a value; each source emits a single list, so
        // exactly one triple arrives, and an error from either side ends the stream through
        // onError.
        loadSubscription = Observable.zip(loadPeopleAndUserList(), loadContactList(), new Func2<Pair<List<Person>, List<User>>, List<Contact>, Tuple3<List<Person>, List<User>, List<Contact>>>() {
            @Override
            public Tuple3<List<Person>, List<User>, List<Contact>> call(Pair<List<Person>, List<User>> pair, List<Contact> contacts) {
                return Tuple3.create(pair.first, pair.second, contacts);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<Tuple3<List<Person>, List<User>, List<Contact>>>() {
                    @Override
                    public void onNext(Tuple3<List<Person>, List<User>, List<Contact>> tuple) {
                        adapter.setPeopleAndUserList(tuple.first, tuple.second, tuple.third);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                    @Override
                    public void onError(Throwable e) {
                        // The spinner is hidden on failure too, so it never spins forever; the
                        // adapter keeps whatever it held before.
                        super.onError(e);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                });
    }

    private Observable<Pair<List<Person>, List<User>>> loadPeopleAndUserList() {
        // subscribeOn moves the face-target load onto the io scheduler, off the main thread.
        return faceModel.loadFaceTargetList(fromPeopleId)
                .subscribeOn(Schedulers.io());
    }

    private Observable<List<Contact>> loadContactList() {
        return Observable.create(new Observable.OnSubscribe<List<Contact>>() {
            @Override
            public void call(Subscriber<? super List<Contact>> sub) {
                List<Contact> contacts = deviceContactModel.loadDeviceContacts();
                // The contacts are saved before the split below, so the saved list keeps each
                // contact with all its numbers.
                deviceContactModel.saveContacts(contacts);

                // contacts with several numbers are split into one entry per number
                List<Contact> list = new ArrayList<>();
                for (Contact c : contacts) {
                    // A contact with one number is kept as is; otherwise each number becomes its
                    // own entry with the same id and name, e.g. id 7 "Ann" with two numbers
                    // becomes two one-number entries, and a contact with no numbers adds none.
                    if (c.numbers.size() == 1) {
                        list.add(c);
                    } else {
                        for (String number : c.numbers) {
                            list.add(new Contact(c.id, c.name, Lists.newArrayList(number)));
                        }
                    }
                }
                // One value followed by completion, which is what zip needs to pair it with the
                // face-target list.
                sub.onNext(list);
                sub.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }
}
