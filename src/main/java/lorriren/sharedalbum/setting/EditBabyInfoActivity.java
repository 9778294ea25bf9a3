/*
 * Shows a screen for adding or editing one baby's name, birthday and gender for the stream whose
 * id arrives in the "stream_id" intent extra. onCreate reads the extras, builds a BabyInfoModel
 * and, in edit mode only, loads the stream and fills the three text views through showBabyInfo.
 * Name and gender come back from SharedAlbumProxy dialogs and go straight into their text views,
 * while the birthday is also kept as milliseconds in a field. On confirm the text views are read
 * back, the gender label is turned into a code, and BabyInfoModel.save runs; success shows a toast
 * and leaves the screen.
 */
package lorriren.sharedalbum.setting;

import android.app.DatePickerDialog;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Analytics2;
import lorriren.DateFormatter;
import lorriren.ServiceLocator2;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.common.util.DialogUtils;
import lorriren.common.util.ToastUtils;
import lorriren.model.data.Stream;
import lorriren.presentation.module.proxy.SharedAlbumProxy;
import lorriren.presentation.ui.BaseActivity;
import lorriren.sharedalbum.R;

import java.util.Calendar;

public class EditBabyInfoActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_baby_name)
    TextView tvBabyName;
    @BindView(R.id.rl_modify_name)
    RelativeLayout rlModifyName;
    @BindView(R.id.tv_baby_birthday)
    TextView tvBabyBirthday;
    @BindView(R.id.rl_modify_birthday)
    RelativeLayout rlModifyBirthday;
    @BindView(R.id.tv_baby_gender)
    TextView tvBabyGender;
    @BindView(R.id.rl_modify_gender)
    RelativeLayout rlModifyGender;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * Built in onCreate from streamId and MAX_NAME_LENGTH; serves both the initial load in edit
     * mode and the save on confirm.
     */
    private BabyInfoModel babyInfoModel;

    /**
     * 1 (also the default when the extra is absent) means add mode; any other value means edit
     * mode and triggers a load.
     */
    private int editFrom;
    /**
     * Stays -1 when the intent carries no "stream_id"; it is handed on unchanged to the model.
     */
    private long streamId;
    /**
     * Only passed to the BabyInfoModel constructor; nothing in this class checks name length
     * itself.
     */
    private int MAX_NAME_LENGTH = 10;

    /**
     * Birthday in milliseconds sent by onConfirmClicked; it stays 0 unless a loaded stream or the
     * date picker sets it, so adding without picking a date saves 0.
     */
    private long birthday = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports a redirect registered in changeQuickRedirect for this call, the
        // call is handed to it and the body below is skipped; the same guard opens the other
        // methods that carry it.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8808, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8808, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_baby_info);
        ButterKnife.bind(this);
        streamId = getIntent().getLongExtra("stream_id", -1);
        editFrom = getIntent().getIntExtra("stream_baby_edit_from", 1);
        babyInfoModel = new BabyInfoModel(streamId, MAX_NAME_LENGTH);
        if (editFrom == 1) {
            setToolbar(true, "添加宝宝");
        } else {
            setToolbar(true, "编辑宝宝");
            // observeOn moves the result to the main thread because showBabyInfo writes to views;
            // load errors are swallowed, leaving the fields empty.
            babyInfoModel.load()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onBabyInfoLoaded,
                            throwable -> {
                            },
                            () -> {
                            });
        }
    }

    private void onBabyInfoLoaded(Stream stream) {
        showBabyInfo(stream);
    }

    private void showBabyInfo(Stream stream) {
        if (PatchProxy.isSupport(new Object[]{stream}, this, changeQuickRedirect, false, 8809, new Class[]{Stream.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stream}, this, changeQuickRedirect, false, 8809, new Class[]{Stream.class}, Void.TYPE);
            return;
        }
        // A null or invalid stream leaves every field blank and birthday at 0.
        if (stream == null || !stream.isValid()) {
            return;
        }
        // Streams that are not babies, or have no babyInfo, show nothing.
        if (stream.isBaby() && stream.babyInfo != null) {
            // A null or empty name becomes "", so setText never receives null.
            String streamName = TextUtils.isEmpty(stream.babyInfo.name) ? "" : stream.babyInfo.name;
            tvBabyName.setText(streamName);

            // gender codes: 1 = male, 2 = female
            String streamGender = "";
            // Any code other than 1 or 2 leaves the label empty, which onConfirmClicked then turns
            // back into gender 0.
            switch (stream.babyInfo.gender) {
                case 1:
                    streamGender = "男";
                    break;
                case 2:
                    streamGender = "女";
                    break;
            }
            tvBabyGender.setText(streamGender);
            // Keeping the loaded birthday means confirming without opening the picker saves the
            // birthday unchanged.
            birthday = stream.babyInfo.birthday;
            tvBabyBirthday.setText(DateFormatter.format(stream.babyInfo.birthday));
        }
    }

    @OnClick(R.id.rl_modify_name)
    public void onModifyNameClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8810, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8810, new Class[0], Void.TYPE);
            return;
        }
        // The current, trimmed name seeds the rename dialog as its starting text.
        String oldName = tvBabyName.getText().toString().trim();
        oldName = TextUtils.isEmpty(oldName) ? "" : oldName;
        ServiceLocator2.get(SharedAlbumProxy.class).modifyBabyName(this, oldName)
                .subscribe(this::setBabyName,
                        throwable -> {
                        },
                        () -> {
                        });
    }

    private void setBabyName(String name) {
        tvBabyName.setText(name);
    }

    @OnClick(R.id.rl_modify_birthday)
    public void onModifyBirthdayClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8811, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8811, new Class[0], Void.TYPE);
            return;
        }
        // The picker opens on today's date, not on the birthday already shown.
        Calendar now = Calendar.getInstance();
        DialogUtils.show(this, new DatePickerDialog(
                this,
                this::onBirthdaySet,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)));
    }

    private void onBirthdaySet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        // set(year, month, day) leaves the hour, minute, second and millisecond of getInstance
        // untouched, so picking a day at 14:30 stores that day at 14:30 local time; month is
        // zero-based from DatePicker, matching Calendar.
        c.set(year, month, dayOfMonth);
        birthday = c.getTimeInMillis();
        tvBabyBirthday.setText(DateFormatter.format(birthday));
        // The event is tagged "create" in both add and edit mode.
        Analytics2.track("inputBabyBirthday", "create");

    }

    @OnClick(R.id.rl_modify_gender)
    public void onModifyGenderClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8812, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8812, new Class[0], Void.TYPE);
            return;
        }
        ServiceLocator2.get(SharedAlbumProxy.class).modifyGenderDialog(this)
                .subscribe(this::showGender,
                        throwable -> {
                        },
                        () -> {
                        });
    }

    private void showGender(Integer gender) {
        // Any value other than 1 is shown as "女".
        String babyGender = gender == 1 ? "男" : "女";
        tvBabyGender.setText(babyGender);
    }

    @OnClick(R.id.btn_confirm)
    public void onConfirmClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8813, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8813, new Class[0], Void.TYPE);
            return;
        }
        // The name is sent as displayed and trimmed, possibly empty; no check happens here before
        // save.
        String modifiedName = tvBabyName.getText().toString().trim();

        String modifiedGender = tvBabyGender.getText().toString().trim();
        // Stays 0 when the label is neither "男" nor "女", for example when no gender was ever
        // chosen or loaded.
        int gender = 0;
        if (TextUtils.equals("男", modifiedGender)) {
            gender = 1;
        } else if (TextUtils.equals("女", modifiedGender)) {
            gender = 2;
        }
        // Errors reach showSaveError, which toasts the exception message; the Boolean result goes
        // to onSaveSucceeded.
        babyInfoModel.save(modifiedName, birthday, gender)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSaveSucceeded,
                        this::showSaveError,
                        () -> {
                        });
    }

    /**
     * The emitted value is ignored; any emission counts as success and closes the screen through
     * onBackPressed.
     */
    private void onSaveSucceeded(Boolean value) {
        Analytics2.trackSetting("clickSetType", "2");
        ToastUtils.show(this, "修改成功");
        EditBabyInfoActivity.this.onBackPressed();
    }

    private void showSaveError(Throwable throwable) {
        ToastUtils.show(this, throwable.getMessage());
    }
}
