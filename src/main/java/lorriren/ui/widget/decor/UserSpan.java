/*
 * Clickable span that holds a context and a user id. updateDrawState has an empty body, so the
 * span text is drawn without ClickableSpan's default link colour and underline.
 */
package lorriren.ui.widget.decor;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class UserSpan extends ClickableSpan {
    private Context context;
    private long userId;

    public UserSpan(Context context, long userId) {
        this.context = context;
        this.userId = userId;
    }

    @Override
    public void onClick(View widget) {
        if (userId > 0 && context instanceof Activity) {
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
    }
}
