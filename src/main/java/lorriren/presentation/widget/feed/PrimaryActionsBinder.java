/*
 * Binds up to three footer text buttons from a list of card actions, and hides the whole container
 * when CollectionUtils reports the list empty. The constructor fills the buttons list through
 * ButterKnife, so bindActions can only run after construction. Each call pairs actions with
 * buttons by index, then colours, labels and enables each button and routes its clicks to the
 * listener. Buttons left without an action are hidden, and any actions past the third are ignored.
 */
package lorriren.presentation.widget.feed;

import android.content.res.ColorStateList;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;
import lorriren.ColorUtils3;
import lorriren.common.util.CollectionUtils;
import lorriren.model.data.Card.CardAction;
import lorriren.presentation.R;

import java.util.List;

public class PrimaryActionsBinder {

    /**
     * Static hook checked by PatchProxy at the start of bindActions; when it supports the call,
     * the redirected body runs instead of this one.
     */
    public static ChangeQuickRedirect patchRedirect;

    private final View rootView;

    /**
     * The generated binding fills this in the order footer_action0, 1, 2, and that order decides
     * which action lands on which button.
     */
    @BindViews({R.id.footer_action0, R.id.footer_action1, R.id.footer_action2})
    List<TextView> buttons;

    public PrimaryActionsBinder(View container) {
        rootView = container;
        // bindActions reads buttons, so this binding has to happen first.
        ButterKnife.bind(this, container);
    }

    public void bindActions(List<CardAction> actions, int postion, final Action1<CardAction> listener) {
        // If PatchProxy reports a redirect for this call, the call is dispatched there and the
        // local body is skipped.
        if (PatchProxy.isSupport(new Object[]{actions, new Integer(postion), listener}, this, patchRedirect, false, 6770,
                new Class[]{List.class, Integer.TYPE, Action1.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{actions, new Integer(postion), listener}, this, patchRedirect, false,
                    6770, new Class[]{List.class, Integer.TYPE, Action1.class}, Void.TYPE);
            return;
        }
        if (CollectionUtils.isEmpty(actions)) {
            rootView.setVisibility(View.GONE);
            return;
        }

        rootView.setVisibility(View.VISIBLE);

        int i = 0;
        // The loop stops at the shorter list; with two actions, buttons 0 and 1 are filled and the
        // tail loop hides button 2.
        while (i < actions.size() && i < buttons.size()) {
            final CardAction action = actions.get(i);
            TextView button = buttons.get(i);
            button.setVisibility(View.VISIBLE);
            // Make sure the save-enter flag in the action URL is switched on
            if ("save-enter".equalsIgnoreCase(action.actionType) && !TextUtils.isEmpty(action.actionUrl)) {
                if (action.actionUrl.contains("save-enter")) {
                    action.actionUrl = action.actionUrl.replace("save-enter=0", "save-enter=1");
                } else {
                    action.actionUrl = action.actionUrl + "&" + "save-enter=1";
                }
            }
            // Actions other than ignore get a state list, colorAccentTrans when disabled and
            // colorAccent when enabled, so the setEnabled calls below pick the shade.
            if ("ignore".equalsIgnoreCase(action.actionType)) {
                button.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.feed_action_text_ignore_color));
            } else {
                ColorStateList csl = new ColorStateList(
                        new int[][]{ColorUtils3.stateDisabled, ColorUtils3.stateEnabled},
                        new int[]{ColorUtils3.getColor(button.getContext(), R.color.colorAccentTrans),
                                ColorUtils3.getColor(button.getContext(), R.color.colorAccent)});
                button.setTextColor(csl);
            }

            // A save action at position 3 shows the saved label disabled, and font_disable
            // replaces the state-list colour set above.
            if ("save".equalsIgnoreCase(action.actionType) && postion == 3) {
                button.setText(R.string.recommendations_navBar_didSaveMedium);
                button.setEnabled(false);
                button.setTextColor(button.getContext().getResources().getColor(R.color.font_disable));
            } else {
                button.setText(action.actionName);
                // An action with no URL leaves the button disabled and attaches no new click
                // listener.
                if (TextUtils.isEmpty(action.actionUrl)) {
                    button.setEnabled(false);
                } else {
                    button.setEnabled(true);
                    // The lambda captures this iteration's final action, so each button reports
                    // its own action.
                    button.setOnClickListener(v -> {
                        listener.call(action);
                    });
                }
            }
            i++;
        }

        // i carries on from the loop above, so only buttons without an action are hidden.
        for (; i < buttons.size(); i++) {
            TextView button = buttons.get(i);
            button.setVisibility(View.GONE);
        }
    }
}
