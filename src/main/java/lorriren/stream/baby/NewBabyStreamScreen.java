/*
 * Screen object for the new baby stream form: it binds views from the activity, keeps the selected
 * date in milliseconds and publishes user actions through two PublishSubjects. The create button
 * is enabled only while the name field is non-empty. Choosing a date in a DatePickerDialog updates
 * both the stored time and the shown text. Pressing create emits the current name and time as a
 * Pair, and pressing back emits a null Void.
 */
package lorriren.stream.baby;

import android.app.DatePickerDialog;
import androidx.core.util.Pair;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.util.DateUtils;
import rx.subjects.PublishSubject;
import lorriren.presentation.ui.BaseScreen;

import java.util.Calendar;

public class NewBabyStreamScreen extends BaseScreen {
    @BindView(2131493042)
    View backView;
    @BindView(2131493335)
    View createButton;
    @BindView(2131493868)
    EditText nameView;
    /**
     * Epoch milliseconds; set to the construction time and replaced whenever a date is picked.
     */
    private long selectedTime;
    @BindView(2131494308)
    TextView timeView;
    /**
     * A PublishSubject delivers only to subscribers present when it emits, so clicks made before
     * the activity subscribes are lost.
     */
    public PublishSubject<Pair<String, Long>> submitSubject = PublishSubject.create();
    public PublishSubject<Void> backSubject = PublishSubject.create();

    public NewBabyStreamScreen(NewBabyStreamActivity newBabyStreamActivity) {
        ButterKnife.bind(this, newBabyStreamActivity);
        this.backView.setOnClickListener(this::onBackClick);
        this.timeView.setOnClickListener(view -> onTimeClick(newBabyStreamActivity, view));
        // Stays disabled until the text watcher sees a non-empty name.
        this.createButton.setEnabled(false);
        this.createButton.setOnClickListener(this::onCreateClick);
        // Shows today's date at first; selectedTime is set to about the same moment at the end of
        // the constructor.
        this.timeView.setText(DateUtils.formatDate(Calendar.getInstance().getTimeInMillis()));
        this.nameView.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                boolean enabled = false;
                if (PatchProxy.isSupport(new Object[]{editable}, this, changeRedirect, false, 8712, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{editable}, this, changeRedirect, false, 8712, new Class[]{Editable.class}, Void.TYPE);
                    return;
                }
                View button = NewBabyStreamScreen.this.createButton;
                // Any non-empty text enables the button, including text made only of spaces.
                if (editable.toString().length() > 0) {
                    enabled = true;
                }
                button.setEnabled(enabled);
            }
        });
        this.selectedTime = System.currentTimeMillis();
    }

    final void onBackClick(View view) {
        this.backSubject.onNext((Void) null);
    }

    final void onTimeClick(NewBabyStreamActivity newBabyStreamActivity, View view) {
        // The picker always opens on today's date, not on the date chosen earlier.
        Calendar instance = Calendar.getInstance();
        new DatePickerDialog(newBabyStreamActivity, this::onDateSet, instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH)).show();
    }

    final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        Calendar instance = Calendar.getInstance();
        // Calendar.set leaves the current time of day in place, so picking a date at 14:30 gives
        // that date at 14:30 local time.
        instance.set(year, month, dayOfMonth);
        this.selectedTime = instance.getTimeInMillis();
        this.timeView.setText(DateUtils.formatDate(this.selectedTime));
    }

    final void onCreateClick(View view) {
        // The name is sent exactly as typed, without trimming.
        this.submitSubject.onNext(new Pair(this.nameView.getText().toString(), Long.valueOf(this.selectedTime)));
    }
}
