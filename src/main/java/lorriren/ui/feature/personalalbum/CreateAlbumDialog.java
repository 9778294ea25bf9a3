/*
 * Full-screen dialog for entering an album name and choosing a normal or baby avatar. It reports
 * its outcome only through typeSubject: 0 for close or back, 1 for create. The caller then reads
 * getInputName() and getAvatarType(). Title and button text must be set through their setters
 * before the dialog is first shown, because onCreate() copies them into the views.
 */
package lorriren.ui.feature.personalalbum;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.ServiceLocator2;
import lorriren.WindowUtils;
import lorriren.StatusBarUtils;
import rx.subjects.PublishSubject;
import lorriren.common.ui.widget.SimpleTextWatcher;
import lorriren.presentation.module.proxy.PresentationProxy;

public class CreateAlbumDialog extends Dialog {
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.close)
    View close;
    @BindView(R.id.create)
    TextView create;
    @BindView(R.id.name_edit)
    EditText edit;

    @BindView(R.id.album_type_layout)
    View albumTypeLayout;
    @BindView(R.id.normal)
    ViewGroup normal;
    @BindView(R.id.normal_avatar)
    ImageView normalAvatar;
    @BindView(R.id.baby)
    ViewGroup baby;
    @BindView(R.id.baby_avatar)
    ImageView babyAvatar;

    public PublishSubject<Integer> typeSubject = PublishSubject.create();

    private String initialName;
    private String dialogTitle;
    private final boolean babyEnabled;
    private String createText;

    private int initialType;

    public CreateAlbumDialog(Context context, String initialName, int initialType, boolean babyEnabled) {
        super(context, R.style.DialogTheme_NoAnimation);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window is sized to fill the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.babyEnabled = babyEnabled;
        this.initialName = initialName;
        this.initialType = initialType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_album_name);
        ButterKnife.bind(this);

        // Must follow ButterKnife.bind(), because setupViews() uses the bound views.
        setupViews(initialName, initialType);

        titleView.setText(dialogTitle);
        create.setText(createText);

        // Requests the soft keyboard 100 ms later on the main thread instead of during onCreate().
        new Handler(Looper.getMainLooper()).postDelayed(this::showKeyboardOnStart, 100);

        {
            Window window = getWindow();
            WindowUtils.adjust(window);
            boolean isLight = ServiceLocator2.get(PresentationProxy.class).isThemeLight();
            StatusBarUtils.setLightStatusBar(window, isLight);

            StatusBarUtils.setTranslucent(window);
        }
    }

    void showKeyboardOnStart() {
        setKeyboardVisible(true);
    }

    public void setCreateText(String createText) {
        this.createText = createText;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public void setupViews(final String initialName, final int initialType) {
        close.setOnClickListener(this::onCloseClick);
        create.setOnClickListener(this::onCreateClick);
        // Added before edit.setText() below, so a non-empty initial name enables the create button
        // and darkens its text.
        edit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Create is enabled only while the name has at least one character, and its color
                // tracks that state.
                create.setEnabled(s.length() > 0);
                create.setTextColor(s.length() > 0 ?
                        getContext().getResources().getColor(R.color.font_black) :
                        getContext().getResources().getColor(R.color.font_disable));
            }
        });

        normal.setOnClickListener(this::onNormalAvatarClick);

        baby.setOnClickListener(this::onBabyAvatarClick);
        edit.setText(initialName);

        if (!TextUtils.isEmpty(initialName)) {
            // Puts the cursor after the prefilled name.
            edit.setSelection(edit.getText().toString().length());
        }
        setAvatarType(initialType);
    }

    void onCloseClick(View view) {
        // 0 means the dialog was closed, 1 means create was pressed.
        typeSubject.onNext(0);
    }

    void onCreateClick(View view) {
        typeSubject.onNext(1);
    }

    void onNormalAvatarClick(View view) {
        setAvatarType(0);
    }

    void onBabyAvatarClick(View view) {
        setAvatarType(2);
    }

    private void setKeyboardVisible(boolean visible) {
        InputMethodManager inputMethodManager = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (visible) {
            inputMethodManager.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
        } else {
            inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Reports a close (0) and hides the keyboard, but does not call super, so back does not
        // dismiss the dialog itself; the subscriber to typeSubject has to.
        typeSubject.onNext(0);
        setKeyboardVisible(false);
    }

    // 0 selects the normal avatar, 2 the baby avatar
    public void setAvatarType(int type) {
        // Any other value, such as 1, deselects both avatars.
        normalAvatar.setSelected(type == 0);
        babyAvatar.setSelected(type == 2);
    }

    public String getInputName() {
        return edit.getText().toString();
    }

    public int getAvatarType() {
        // Reads the choice back from the selection state. If neither avatar is selected, for
        // example after setAvatarType(1), the result is 2.
        return normalAvatar.isSelected() ? 0 : 2;
    }
}
