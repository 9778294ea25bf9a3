/*
 * The header row of the recommend grid, shown in one of three forms: a title with a subtitle, a
 * prompt over an editable name, or that prompt and name plus a date row. pickedTime holds the date
 * row's value and is what the screen reads back; outside the date form it stays 0.
 */
package lorriren.ui.feature.feed;

import android.app.DatePickerDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.DateFormatter;
import lorriren.presentation.widget.BaseViewHolder;

import java.util.Calendar;

public class StreamRecommendHeaderVH extends BaseViewHolder {
  @BindView(R.id.name_container) View nameContainer;
  @BindView(R.id.edit_text) EditText editText;
  @BindView(R.id.date_pick_divider) View pickerDivider;
  @BindView(R.id.date_pick_item) View pickerItem;
  @BindView(R.id.promote) TextView promoteView;
  @BindView(R.id.title) TextView titleView;
  @BindView(R.id.date) TextView dateView;
  long pickedTime;

  public StreamRecommendHeaderVH(ViewGroup container) {
    super(container, R.layout.item_stream_recommend_header);
    ButterKnife.bind(this, itemView);
  }

  public void showTitle(String title, String subTitle) {
    // Only the title view is made visible here; the name field and the date row are left as they
    // are.
    titleView.setVisibility(View.VISIBLE);
    promoteView.setText(title);
    titleView.setText(subTitle);
  }

  public void showPromoteWithEdit(String title, String inputText) {
    promoteView.setText(title);
    editText.setVisibility(View.VISIBLE);
    editText.setText(inputText);
  }

  public void showPicker(String title, String inputText,long timeStamp) {
    showPromoteWithEdit(title, inputText);
    pickerDivider.setVisibility(View.VISIBLE);
    pickerItem.setVisibility(View.VISIBLE);
    pickedTime = timeStamp;
    updateDateView();
    pickerItem.setOnClickListener(view -> onPickerClick(pickedTime, view));
  }

  /**
   * The dialog opens on pickedTime, so a date picked earlier is where it opens next.
   */
  void onPickerClick(long timeStamp, View view) {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(timeStamp);
    new DatePickerDialog(
        itemView.getContext(), this::onDateSet, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
        c.get(Calendar.DAY_OF_MONTH)).show();
  }

  void onDateSet(DatePicker view,
      int year,
      int monthOfYear,
      int dayOfMonth) {
    Calendar c = Calendar.getInstance();
    // set changes only year, month and day, so pickedTime keeps the current time of day rather
    // than midnight. The month is zero-based on both sides, as the dialog passes it.
    c.set(year, monthOfYear, dayOfMonth);
    pickedTime = c.getTimeInMillis();
    updateDateView();
  }

  private void updateDateView() {
    dateView.setText(DateFormatter.formatDate(pickedTime));
  }
}
