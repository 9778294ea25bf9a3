/*
 * Binds the new-baby-stream form, keeps the chosen date and turns taps into events on two
 * PublishSubjects that the activity subscribes to. The create button starts disabled and is
 * enabled only while the name field is not empty. timestamp starts at the current time and is
 * replaced when a date is picked. A create click emits the name text and that timestamp as a Pair,
 * and a back click emits null on backClicks.
 */
package lorriren.ui.feature.stream.baby;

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

import lorriren.R;
import lorriren.presentation.util.TimeFormatter;
import lorriren.ui.base.BaseScreen;

import java.util.Calendar;

public class NewBabyStreamScreen extends BaseScreen {

    @BindView(R.id.back_item)
    View backView;

    @BindView(R.id.name)
    EditText nameView;

    @BindView(R.id.time)
    TextView timeView;

    @BindView(R.id.create)
    View createButton;

    private long timestamp;

    /**
     * Public so the activity can subscribe, and each emission carries the name text and the chosen
     * timestamp.
     */
    public rx.subjects.PublishSubject<Pair<String, Long>> createClicks = rx.subjects.PublishSubject.k();

    public rx.subjects.PublishSubject<Void> backClicks = rx.subjects.PublishSubject.k();

    public NewBabyStreamScreen(NewBabyStreamActivity activity) {
        ButterKnife.bind(this, activity);
        backView.setOnClickListener(this::onBackClick);
        // The activity is captured so the DatePickerDialog can use it as context.
        timeView.setOnClickListener(view -> onTimeClick(activity, view));
        createButton.setEnabled(false);
        createButton.setOnClickListener(this::onCreateClick);

        Calendar current = Calendar.getInstance();
        timeView.setText(TimeFormatter.formatDate(current.getTimeInMillis()));
        nameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text of length above zero, including only spaces, enables create.
                createButton.setEnabled(editable.toString().length() > 0);
            }
        });

        // Until a date is picked, both the shown date and this value come from the current moment.
        timestamp = System.currentTimeMillis();
    }

    void onBackClick(View view) {
        backClicks.a_(null);
    }

    void onTimeClick(NewBabyStreamActivity activity, View view) {
        Calendar calendar = Calendar.getInstance();
        // The picker always opens on today's date, not on a date chosen earlier.
        new DatePickerDialog(activity, this::onDateSet, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE)).show();
    }

    void onDateSet(DatePicker datePicker, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Only year, month and day are set, so the current time of day is kept. For example,
        // picking a date at 14:30 yields a timestamp at 14:30 on that date.
        calendar.set(year, month, day);
        timestamp = calendar.getTimeInMillis();
        timeView.setText(TimeFormatter.formatDate(timestamp));
    }

    void onCreateClick(View v) {
        createClicks.a_(new Pair<>(nameView.getText().toString(), timestamp));
    }
}
