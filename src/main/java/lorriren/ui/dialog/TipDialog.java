/*
 * Shows a centered tip with an image, a title, two descriptions and a positive button. Views are
 * bound by ButterKnife after the layout is set, and each setter returns the dialog so calls can be
 * chained. String-resource setters resolve the text and delegate to their CharSequence overloads.
 * The positive button only forwards clicks to the callback and does not dismiss the dialog itself.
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

public class TipDialog extends Dialog {

    @Bind(R.id.iv_image)
    ImageView ivImage;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_description1)
    TextView tvDescription1;
    @Bind(R.id.tv_description2)
    TextView tvDescription2;
    @Bind(R.id.btn_positive)
    Button btnPositive;

    ButtonCallback callback;

    public TipDialog(Context context) {
        super(context, R.style.DialogTheme_Hint);
        setContentView(R.layout.dialog_tip);
        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        getWindow().setGravity(Gravity.CENTER);

        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at click time, so setCallback can be called any time before
                // the tap; with none set the click does nothing.
                if (callback != null) {
                    callback.onPositive(v);
                }
            }
        });
    }

    public TipDialog setImage(@DrawableRes int res) {
        ivImage.setImageResource(res);
        return this;
    }

    public TipDialog setImage(String url) {
        // Picasso loads the URL in the background and fills ivImage when the image arrives.
        Picasso.with(getContext()).load(url).into(ivImage);
        return this;
    }

    public TipDialog setEPTitle(@StringRes int res) {
        String result = getContext().getResources().getString(res);
        return setEPTitle(result);
    }

    public TipDialog setEPTitle(CharSequence hint) {
        tvTitle.setText(hint);
        return this;
    }

    public TipDialog setDescription1(@StringRes int res) {
        String result = getContext().getResources().getString(res);
        return setDescription1(result);
    }

    public TipDialog setDescription1(CharSequence hint) {
        tvDescription1.setText(hint);
        return this;
    }

    public TipDialog setDescription2(@StringRes int res) {
        String result = getContext().getString(res);
        return setDescription2(result);
    }

    public TipDialog setDescription2(CharSequence hint) {
        // Made visible on each call, so this line appears once a second description is supplied.
        tvDescription2.setVisibility(View.VISIBLE);
        tvDescription2.setText(hint);
        return this;
    }

    public TipDialog setPositiveText(@StringRes int res) {
        String result = getContext().getString(res);
        return setPositiveText(result);
    }

    public TipDialog setPositiveText(CharSequence hint) {
        btnPositive.setText(hint);
        return this;
    }

    public TipDialog setCallback(ButtonCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Single-method callback for the positive button, receiving the clicked view.
     */
    public interface ButtonCallback {
        void onPositive(View view);
    }
}
