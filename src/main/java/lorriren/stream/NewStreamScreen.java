/*
 * Runs the stream-type picker and name form. Tapping one of three groups selects a type: this
 * highlights its avatar, shows its description, shows the birthday row only for baby, and slides
 * an arrow under the chosen avatar. A watcher on the name field enables the toolbar's create item
 * once the trimmed text is not empty. submit checks the network, hides the keyboard and emits the
 * trimmed name on the subject for the current type, adding the birthday millis for baby. The
 * normal type is first selected at pre-draw, once the avatar positions are known.
 */
package lorriren.stream;

import android.app.Activity;
import android.app.DatePickerDialog;
import androidx.core.util.Pair;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Analytics2;
import lorriren.Analytics2;
import lorriren.DateFormatter;
import rx.subjects.PublishSubject;
import lorriren.common.ui.widget.SimpleTextWatcher;
import lorriren.common.util.DialogUtils;
import lorriren.common.util.ToastUtils;
import lorriren.presentation.ui.BaseScreen;

import java.util.Calendar;

public class NewStreamScreen extends BaseScreen {
    public static ChangeQuickRedirect patchRedirect;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.stream_name)
    EditText streamNameView;
    @BindView(R.id.normal)
    ViewGroup normal;
    @BindView(R.id.normal_avatar)
    ImageView normalAvatar;
    @BindView(R.id.travel)
    ViewGroup travel;
    @BindView(R.id.travel_avatar)
    ImageView travelAvatar;
    @BindView(R.id.baby)
    ViewGroup baby;
    @BindView(R.id.baby_avatar)
    ImageView babyAvatar;
    @BindView(R.id.description_arrow)
    View arrowView;
    @BindView(R.id.stream_type_description)
    TextView streamTypeDescriptionView;
    @BindView(R.id.baby_stream_birthday_layout)
    View babyBirthdayLayout;
    @BindView(R.id.time)
    TextView timeView;

    /**
     * Each of the three subjects emits only from submit, and only when streamType matches its
     * type.
     */
    public PublishSubject<String> normalStreamSubject = PublishSubject.create();

    /**
     * Emits a pair of the trimmed name and the birthday in epoch milliseconds.
     */
    public PublishSubject<Pair<String, Long>> babyStreamSubject = PublishSubject.create();

    public PublishSubject<String> travelStreamSubject = PublishSubject.create();

    private Activity activity;

    // 0 = normal, 1 = travel, 2 = baby; -1 until the first selection
    private int streamType = -1;
    /**
     * Starts at the time of construction and is replaced when a date is picked.
     */
    private long babyBirthdayMillis;
    /**
     * Looked up on the first edit rather than in the constructor, when the toolbar's menu can be
     * expected to hold the item.
     */
    private MenuItem createStreamItem;

    public NewStreamScreen(final Activity activity, final View contentView, PickPresenter presenter) {
        // Binding must come first, because every listener below is attached to a bound view.
        ButterKnife.bind(this, contentView);
        // Tapping anywhere in the content area hides the keyboard.
        contentView.findViewById(android.R.id.content).setOnClickListener(v -> hideSoftInput(activity, v));

        this.activity = activity;
        streamNameView.addTextChangedListener(new SimpleTextWatcher() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, 9208, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, 9208, new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                if (createStreamItem == null) {
                    createStreamItem = toolbar.getMenu().findItem(R.id.action_create_stream);
                }
                // A name of only whitespace keeps the action disabled; for example, "  " trims to
                // length 0.
                createStreamItem.setEnabled(s.toString().trim().length() > 0);
            }
        });
        babyBirthdayLayout.setOnClickListener(v -> showDatePicker(activity, v));

        Calendar calendar = Calendar.getInstance();
        // With no date picked, a baby stream is submitted with the current date and time as its
        // birthday.
        babyBirthdayMillis = calendar.getTimeInMillis();
        timeView.setText(DateFormatter.formatDate(calendar.getTimeInMillis()));
        normal.setOnClickListener(this::onNormalClicked);
        travel.setOnClickListener(this::onTravelClicked);
        baby.setOnClickListener(this::onBabyClicked);
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public boolean onPreDraw() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9209, new Class[0], Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9209, new Class[0], Boolean.TYPE)).booleanValue();
                }
                contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                // The first selection waits for pre-draw, when the avatars are laid out so that
                // their window positions and widths give real values for the arrow; smooth false
                // leaves the keyboard alone.
                selectStreamType(0, false);
                // Returning false cancels this one draw pass.
                return false;
            }
        });
    }

    final void hideSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The window token comes from the name field rather than from the tapped view.
        imm.hideSoftInputFromWindow(streamNameView.getWindowToken(), 0);
    }

    final void showDatePicker(Activity activity, View view) {
        Calendar c = Calendar.getInstance();
        // The dialog opens on the current date and reports the chosen date through onDateSet.
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, this::onDateSet, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        DialogUtils.show(activity, datePickerDialog);
    }

    final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // monthOfYear is 0-based as the picker gives it; set(year, month, day) leaves the hour,
        // minute and second at the current time's values.
        calendar.set(year, monthOfYear, dayOfMonth);

        babyBirthdayMillis = calendar.getTimeInMillis();
        timeView.setText(DateFormatter.formatDate(babyBirthdayMillis));
        Analytics2.logEvent("inputBabyBirthday", "create");
    }

    final void onNormalClicked(View view) {
        selectStreamType(0, true);
    }

    final void onTravelClicked(View view) {
        selectStreamType(1, true);
    }

    final void onBabyClicked(View view) {
        selectStreamType(2, true);
    }

    private void selectStreamType(int type, boolean smooth) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), new Byte(smooth ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 9199, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), new Byte(smooth ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 9199, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Only user taps hide the keyboard; the pre-draw selection passes smooth false.
        if (smooth) {
            hideInputMethod();
        }
        // Tapping the type that is already selected stops here, after hiding the keyboard, so
        // nothing is animated or tracked again.
        if (streamType == type) {
            return;
        }

        streamType = type;
        normalAvatar.setSelected(type == 0);
        babyAvatar.setSelected(type == 2);
        travelAvatar.setSelected(type == 1);

        // Stays empty for any type outside 0 to 2.
        String description = "";
        switch (type) {
            case 0:
                description = activity.getResources().getString(R.string.streams_info_streamsDescription);
                break;

            case 1:
                description = activity.getResources().getString(R.string.streams_info_journeyStreamsDescription);
                break;

            case 2:
                description = activity.getResources().getString(R.string.streams_info_babyStreamsDescription);
                break;
        }
        streamTypeDescriptionView.setText(description);
        babyBirthdayLayout.setVisibility(type == 2 ? View.VISIBLE : View.GONE);

        // Move the arrow under the center of the selected avatar
        int centerX = 0;
        // The center is in window coordinates, e.g. an avatar at x=300 and 120 px wide gives
        // centerX 360, and a 24 px arrow gets translationX 348; this lines up only while the
        // arrow's untranslated left edge is at window x 0.
        int[] location = new int[2];
        if (type == 0) {
            normalAvatar.getLocationInWindow(location);
            centerX = location[0] + normalAvatar.getWidth() / 2;
        } else if (type == 2) {
            babyAvatar.getLocationInWindow(location);
            centerX = location[0] + babyAvatar.getWidth() / 2;
        } else if (type == 1) {
            travelAvatar.getLocationInWindow(location);
            centerX = location[0] + travelAvatar.getWidth() / 2;
        }

        arrowView.animate().translationX(centerX - arrowView.getWidth() / 2);
        // Tracked only when the selection actually changes.
        Analytics2.trackStreamTypeSelected(type);
    }

    private void hideInputMethod() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9200, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9200, new Class[0], Void.TYPE);
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(streamNameView.getWindowToken(), 0);
    }

    public void submit(PickPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{presenter}, this, patchRedirect, false, 9201, new Class[]{PickPresenter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{presenter}, this, patchRedirect, false, 9201, new Class[]{PickPresenter.class}, Void.TYPE);
            return;
        }
        // With no network, a toast is shown and nothing is emitted.
        if (!presenter.isNetworkAvailable()) {
            ToastUtils.show(activity, R.string.network_toast_checkNetwork);
            return;
        }

        hideInputMethod();

        // While streamType is still -1, no case matches and nothing is emitted.
        switch (streamType) {
            case 0:
                normalStreamSubject.onNext(streamNameView.getText().toString().trim());
                break;

            case 1:
                travelStreamSubject.onNext(streamNameView.getText().toString().trim());
                break;

            case 2:
                babyStreamSubject.onNext(new Pair<String, Long>(streamNameView.getText().toString().trim(), babyBirthdayMillis));
                break;
        }
    }
}
