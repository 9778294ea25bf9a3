/*
 * A centred confirmation dialog whose image, title, descriptions and button labels are set through
 * chained setters that each return the dialog. The constructor inflates the layout, binds the
 * views and gives both buttons click listeners that forward to whatever callback is set at click
 * time, so setCallback may come before or after show. With no callback a click does nothing, and
 * the listeners never dismiss the dialog themselves; that is left to the callback.
 */
package lorriren.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import tc.lorriren.R;

public class ConfirmDialog extends Dialog {
    @Bind(R.id.iv_image)
    ImageView ivImage;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_description1)
    TextView tvDescription1;
    @Bind(R.id.tv_description2)
    TextView tvDescription2;
    @Bind(R.id.btn_negative)
    Button btnNegative;
    @Bind(R.id.btn_positive)
    Button btnPositive;

    /**
     * Null until setCallback is called; it is read fresh on every click.
     */
    ButtonCallback callback;

    public interface ButtonCallback {
        void onNegative(View v);

        void onPositive(View v);
    }

    public ConfirmDialog(Context context) {
        super(context, R.style.DialogTheme_Hint);
        setContentView(R.layout.dialog_confirm);
        // Must follow setContentView and come before the buttons get listeners, or they would
        // still be null.
        ButterKnife.bind(this);
        getWindow().setGravity(Gravity.CENTER);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onNegative(v);
                }
            }
        });
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPositive(v);
                }
            }
        });
    }

    public ConfirmDialog setImage(@DrawableRes int drawableRes) {
        this.ivImage.setImageResource(drawableRes);
        return this;
    }

    public ConfirmDialog setImage(String url) {
        // Picasso loads the URL asynchronously, so the image appears only once loading finishes,
        // after this method has returned.
        Picasso.with(getContext()).load(url).into(this.ivImage);
        return this;
    }

    public ConfirmDialog setEPTitle(@StringRes int stringRes) {
        // Each int overload resolves the string resource and delegates to its CharSequence
        // overload.
        return setEPTitle(getContext().getResources().getString(stringRes));
    }

    public ConfirmDialog setEPTitle(CharSequence title) {
        this.tvTitle.setText(title);
        return this;
    }

    public ConfirmDialog setDescription1(@StringRes int stringRes) {
        return setDescription1(getContext().getResources().getString(stringRes));
    }

    public ConfirmDialog setDescription1(CharSequence description) {
        this.tvDescription1.setText(description);
        return this;
    }

    public ConfirmDialog setDescription2(@StringRes int stringRes) {
        return setDescription2(getContext().getString(stringRes));
    }

    public ConfirmDialog setDescription2(CharSequence description) {
        // This is the only setter that changes visibility, forcing the second description to be
        // shown whenever any text is given.
        this.tvDescription2.setVisibility(View.VISIBLE);
        this.tvDescription2.setText(description);
        return this;
    }

    public ConfirmDialog setPositiveText(@StringRes int stringRes) {
        return setPositiveText(getContext().getString(stringRes));
    }

    public ConfirmDialog setPositiveText(CharSequence positiveText) {
        this.btnPositive.setText(positiveText);
        return this;
    }

    public ConfirmDialog setNegativeText(@StringRes int stringRes) {
        return setNegativeText(getContext().getString(stringRes));
    }

    public ConfirmDialog setNegativeText(CharSequence negativeText) {
        this.btnNegative.setText(negativeText);
        return this;
    }

    /**
     * Passing null removes the callback, making both buttons inert.
     */
    public ConfirmDialog setCallback(ButtonCallback callback) {
        this.callback = callback;
        return this;
    }
}
