/*
 * View holder for a header that shows a promote label with either a fixed title or an editable
 * one. An optional date row opens a DatePickerDialog, and there is a row of avatars. Callers pick
 * the mode with showTitle, showEditText or showEditWithDate. showEditWithDate seeds selectedDate,
 * which openDatePicker, onDateSet and refreshDateText share. bindAvatars builds an
 * AvatarStackHelper on first use and rebinds it on later calls.
 */
package lorriren.stream.widget;

import android.app.DatePickerDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AvatarLoader2;
import lorriren.DateFormatter;
import lorriren.model.FaceModel;
import lorriren.model.data.Card;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.stream.R;

import java.util.Calendar;
import java.util.List;

public class StreamRecommendHeaderVH extends BaseViewHolder {
    public static ChangeQuickRedirect changeRedirect;

    @BindView(R.id.name_container) View nameContainer;
    @BindView(R.id.promote) TextView promoteView;
    @BindView(R.id.title) public TextView titleView;
    @BindView(R.id.edit_text) public EditText  editText;
    @BindView(R.id.date_pick_divider) View pickerDivider;
    @BindView(R.id.date_pick_item) View pickerItem;
    @BindView(R.id.date) TextView dateView;
    private AvatarStackHelper avatarStack;
    @BindView(R.id.stub_avatars) ViewStub avatarsStub;

    /**
     * Epoch milliseconds. showEditWithDate sets it, and each date picked in the dialog replaces
     * it.
     */
    public long selectedDate;

    public void showTitle(String promote, String title) {
        if (PatchProxy.isSupport(new Object[]{promote, title}, this, changeRedirect, false, 10035, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{promote, title}, this, changeRedirect, false, 10035, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // These show methods only make views visible and none hides one, so a mode once shown on
        // this holder stays visible.
        titleView.setVisibility(View.VISIBLE);
        promoteView.setText(promote);
        titleView.setText(title);
    }

    public void showEditText(String promote, String title) {
        if (PatchProxy.isSupport(new Object[]{promote, title}, this, changeRedirect, false, 10036, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{promote, title}, this, changeRedirect, false, 10036, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        promoteView.setText(promote);
        editText.setVisibility(View.VISIBLE);
        editText.setText(title);
    }

    public void showEditWithDate(String promote, String title, long date) {
        if (PatchProxy.isSupport(new Object[]{promote, title, new Long(date)}, this, changeRedirect, false, 10037, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{promote, title, new Long(date)}, this, changeRedirect, false, 10037, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // Builds on the edit mode, then adds the date divider and row and fills the date text from
        // the given value.
        showEditText(promote, title);
        pickerDivider.setVisibility(View.VISIBLE);
        pickerItem.setVisibility(View.VISIBLE);
        selectedDate = date;
        refreshDateText();
        // The lambda reads selectedDate when tapped, so the picker opens at the latest chosen
        // date.
        pickerItem.setOnClickListener(v -> openDatePicker(selectedDate, v));
    }

    /**
     * Calendar months are zero-based and DatePickerDialog uses the same convention, so the month
     * passes through unchanged.
     */
    final void openDatePicker(long date, View v) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        new DatePickerDialog(itemView.getContext(), this::onDateSet,
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    final void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // set(year, month, day) keeps the time of day from getInstance, so the stored value
        // carries the current hour and minute, not midnight.
        calendar.set(year, month, day);
        selectedDate = calendar.getTimeInMillis();
        refreshDateText();
    }

    /**
     * Must follow each change to selectedDate, or the row keeps showing the old date.
     */
    private void refreshDateText() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 10039, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 10039, new Class[0], Void.TYPE);
            return;
        }
        dateView.setText(DateFormatter.formatDate(selectedDate));
    }

    public void bindAvatars(List<Card.CardPerson> people, FaceModel faceModel, AvatarLoader2 avatarLoader) {
        if (PatchProxy.isSupport(new Object[]{people, faceModel, avatarLoader}, this, changeRedirect, false, 10038, new Class[]{List.class, FaceModel.class, AvatarLoader2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{people, faceModel, avatarLoader}, this, changeRedirect, false, 10038, new Class[]{List.class, FaceModel.class, AvatarLoader2.class}, Void.TYPE);
            return;
        }
        // The helper is created once, from the stub and the first call's faceModel and
        // avatarLoader. Later calls reuse it and ignore new faceModel and avatarLoader arguments.
        if (avatarStack == null) {
            avatarStack = new AvatarStackHelper(avatarsStub, faceModel, avatarLoader, false);
        }
        avatarStack.bind(people);
    }

    /**
     * Inflates the header layout and binds the annotated fields. The show and bind methods rely on
     * this binding having run.
     */
    public StreamRecommendHeaderVH(ViewGroup parentView) {
        super(parentView, R.layout.item_stream_recommend_header);
        ButterKnife.bind(this, this.itemView);
    }
}
