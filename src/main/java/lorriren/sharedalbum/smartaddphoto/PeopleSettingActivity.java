/*
 * Lets the user choose how photos of one person are added to a shared album stream: smartly (0),
 * with a tip (1) or not at all (2). The stream id, the person and the calling screen's tag come
 * from the launching intent; the radio group starts on the person's stored mode. Each check change
 * and the menu's creation push a validity flag through validSubject, which enables or disables the
 * complete item. Tapping complete saves the chosen mode through the presenter, may chain a
 * photo-suggestion dialog, and then either leaves the screen or shows a failure toast.
 */
package lorriren.sharedalbum.smartaddphoto;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.Analytics2;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;
import lorriren.common.util.ToastUtils;
import lorriren.model.data.Person;
import lorriren.presentation.ui.BaseActivity;
import lorriren.sharedalbum.R;
import lorriren.sharedalbum.R;
import rx.subscriptions.Subscriptions;

public class PeopleSettingActivity extends BaseActivity {
    @BindView(R.id.tv_describe)
    TextView tvDescribe;
    @BindView(R.id.rg_add_type)
    RadioGroup rgAddType;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rb_add_smart)
    RadioButton rbAddSmart;
    @BindView(R.id.rb_add_tip)
    RadioButton rbAddTip;
    @BindView(R.id.rb_no_add)
    RadioButton rbNoAdd;
    /**
     * Falls back to -1 when the intent has no "stream_id" extra; the same value goes to the
     * presenter.
     */
    private long streamId;
    /**
     * Null when the intent carries no "added_people"; initAddTypeViews then uses the unnamed title
     * and defaults to the smart option.
     */
    private Person addedPeople;
    public PublishSubject<Boolean> validSubject = PublishSubject.create();
    private PeopleSelectPresenter photoAdder;
    // 0: add smartly, 1: add with a tip, 2: don't add
    private int addType = 2;
    /**
     * Compared with "from_people_select" to decide whether the photo-suggestion dialog may follow
     * a save.
     */
    private String source;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_setting);
        ButterKnife.bind(this);
        streamId = getIntent().getLongExtra("stream_id", -1);
        addedPeople = getIntent().getParcelableExtra("added_people");
        source = getIntent().getStringExtra("from");
        photoAdder = new PeopleSelectPresenter(streamId
        );
        setToolbar(true, "人物设置");
        // The radio checks made here fire onAddTypeChanged before validSubject has a subscriber,
        // and a PublishSubject does not replay, so those emissions are dropped;
        // onCreateOptionsMenu emits again once the complete item exists.
        initAddTypeViews();
        disposable.add(Subscriptions.create(validSubject.subscribe(this::updateCompleteMenu,
                throwable -> Log.e("PeopleSettingActivity", throwable.getMessage()),
                () -> {
                })::dispose));
    }

    private void updateCompleteMenu(Boolean enable) throws Exception {
        toolbar.getMenu().findItem(R.id.action_complete).setEnabled(enable);
    }

    private void initAddTypeViews() {
        rgAddType.setOnCheckedChangeListener(this::onAddTypeChanged);

        String title;
        if (addedPeople != null) {
            title = String.format("设置添加%s的照片到此相册的方式", TextUtils.isEmpty(addedPeople.name) ? "未命名" : addedPeople.name);
            // A stored mode outside 0 to 2 leaves every button unchecked, so the validity flag is
            // false and complete stays disabled.
            switch (addedPeople.addType) {
                case 0:
                    rbAddSmart.setChecked(true);
                    break;
                case 1:
                    rbAddTip.setChecked(true);
                    break;
                case 2:
                    rbNoAdd.setChecked(true);
                    break;
            }
        } else {
            title = String.format("设置添加%s的照片到此相册的方式", "未命名");
            rgAddType.check(R.id.rb_add_smart);
        }
        tvDescribe.setText(title);
    }

    private void onAddTypeChanged(final RadioGroup radioGroup, final int i) {
        validSubject.onNext(rbAddSmart.isChecked()||rbAddTip.isChecked()||rbNoAdd.isChecked());
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.people_setting_menu, menu);
        // Re-emitted here because the toolbar menu, and thus the complete item, only exists after
        // inflation.
        validSubject.onNext(rbAddSmart.isChecked()||rbAddTip.isChecked()||rbNoAdd.isChecked());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_complete) {
            int checkedId = rgAddType.getCheckedRadioButtonId();
            if (checkedId == R.id.rb_add_smart) {
                addType = 0;
            } else if (checkedId == R.id.rb_add_tip) {
                addType = 1;
            } else {
                // Covers both the "don't add" button and no selection at all (-1).
                addType = 2;
            }
            // The save result is moved to the main thread before confirmSmartAdd, since that step
            // may open a dialog; its Boolean then reaches onSaveResult, and an error reaches
            // onSaveError.
            disposable.add(Subscriptions.create(photoAdder.updateAddType(addType, addedPeople)
                .observeOn(AndroidSchedulers.mainThread()).flatMap(this::confirmSmartAdd)
                .subscribe(this::onSaveResult, this::onSaveError, () -> {
                })::dispose));

        }
        // Every item, the complete item included, is still passed on to the base class.
        return super.onOptionsItemSelected(item);
    }

    // After a successful save from the people selection screen with smart or tip mode,
    // offer the person's matching photos before finishing.
    private ObservableSource<Boolean> confirmSmartAdd(final Boolean save) throws Exception {
        // A failed save yields false directly, which onSaveResult turns into the failure toast; a
        // save from the smart-add list, or with mode 2, yields true and the screen closes without
        // a dialog.
        if (save) {
            if (TextUtils.equals("from_people_select", source) && (addType == 0 || addType == 1)) {
                // The dialog's answer replaces the save result, so a cancel (false) ends in the
                // failure toast just like a failed save, while a confirm closes the screen.
                return photoAdder.loadPhotoIds(addedPeople).observeOn(AndroidSchedulers.mainThread()).flatMap(this::showSmartPhotosDialog)
                        .doOnNext(PeopleSettingActivity::logSmartPhotosDialogResult);
            } else {
                return Observable.just(true);
            }
        } else {
            return Observable.just(false);
        }
    }

    private ObservableSource<Boolean> showSmartPhotosDialog(final long[] list) throws Exception {
        Analytics2.logEvent("showSmartPhotosDialog", "show");
        return SmartPhotosDialogFlow.show(this, streamId, list);
    }

    /**
     * Records "confirm" or "cancel" without changing the value passed downstream.
     */
    private static void logSmartPhotosDialogResult(Boolean aBoolean) throws Exception {
        String action = aBoolean ? "confirm" : "cancel";
        Analytics2.logEvent("showSmartPhotosDialog", action);
    }

    private void onSaveResult(final Boolean result) throws Exception {
        if (result) {
            onBackPressed();
        } else {
            ToastUtils.show(this, "设置失败");
        }
    }

    private void onSaveError(final Throwable throwable) throws Exception {
        // String.valueOf turns a null message into the text "null" before it reaches Log.e.
        Log.e("PeopleSettingActivity", String.valueOf(throwable.getMessage()), throwable);
        ToastUtils.show(this, throwable.getMessage());
    }
}
