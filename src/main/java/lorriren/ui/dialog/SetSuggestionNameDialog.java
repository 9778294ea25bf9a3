/*
 * Translucent dialog that hosts SetSuggestionNameScreen on its decor view to pick one name from
 * the given list. Each name chosen on the screen is forwarded into nameEvent, which callers read
 * through selectTargetEvent. The window opens with the keyboard shown and pans to keep focus
 * visible.
 */
package lorriren.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import lorriren.ui.screen.SetSuggestionNameScreen;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class SetSuggestionNameDialog extends Dialog {

    private SetSuggestionNameScreen screen;

    public SetSuggestionNameDialog(Context context, List<String> nameList) {
        super(context, R.style.AppTheme_Translucent);
        setContentView(R.layout.dialog_set_suggestion_name);

        screen = new SetSuggestionNameScreen(SetSuggestionNameDialog.this,
                getWindow().getDecorView());

        // Relays every pick from the screen to this dialog's own subject.
        screen.selectEvent().subscribe(new Action1<String>() {
            @Override
            public void call(String name) {
                nameEvent.onNext(name);
            }
        });

        screen.setSuggestList(nameList);

        // The window's attributes are changed in place to show the keyboard and pan the content.
        getWindow().getAttributes().softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        getWindow().getAttributes().windowAnimations = R.style.PopDialogAnimation;
    }
    /**
     * Field initializers run before the constructor body, so nameEvent already exists when the
     * constructor subscribes; as a PublishSubject it gives subscribers only names picked after
     * they subscribe.
     */
    PublishSubject<String> nameEvent = PublishSubject.create();

    public Observable<String> selectTargetEvent() {
        return nameEvent;
    }
}
