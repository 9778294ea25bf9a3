/*
 * Shows a centered dialog without a title bar, holding an image, a content text and two buttons,
 * and reports button taps to an optional ActionListener. The constructor inflates the layout,
 * binds the views through ButterKnife, sets the window's gravity, animation and width, and gives
 * each button a click listener object that holds this dialog. The setters return the dialog, so
 * calls can be chained before it is shown. Each guarded method first offers the call to PatchProxy
 * and runs its own body only when PatchProxy does not take the call. dispatchPositive and
 * dispatchNegative dismiss the dialog and then notify the listener.
 */
package lorriren.ui.widget.notify;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.common.util.DialogUtils;

public class ImageAlert extends Dialog {
    /**
     * Static redirect that PatchProxy checks. While nothing is installed in it, every guarded
     * method falls through to its own code.
     */
    public static ChangeQuickRedirect patchRedirect;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.btn_positive)
    Button btnPositive;
    @BindView(R.id.btn_negative)
    Button btnNegative;
    /**
     * Optional. When it is null, dispatchPositive and dispatchNegative still dismiss the dialog
     * but notify no one.
     */
    private ActionListener listener;

    public ImageAlert(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_alert);
        // Fills the annotated fields from the layout just inflated. Any use of those fields before
        // this line would find null views.
        ButterKnife.bind(this);
        Window window = getWindow();
        // The attributes are edited and then written back with setAttributes below, which is what
        // applies the new gravity, animation and width.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.windowAnimations = R.style.Animation_GrowCenter_Non_Exit;
        // getDimension returns pixels as a float and the cast truncates it, so 280.7px becomes a
        // width of 280.
        params.width = (int) context.getResources().getDimension(R.dimen.md_lorriren_dialog_width);
        window.setAttributes(params);

        // The listeners are attached only after binding, because the button fields are null until
        // then.
        btnPositive.setOnClickListener(new ImageAlertPositiveClickListener(this));
        btnNegative.setOnClickListener(new ImageAlertNegativeClickListener(this));
    }


    /**
     * The dismiss request comes before the callback, so a listener that opens another dialog does
     * so after this one has been asked to close. v is passed on unchanged.
     */
    final void dispatchPositive(View v) {
        DialogUtils.dismiss(this);
        if (listener != null) {
            listener.onPositive(v);
        }
    }

    /**
     * Mirrors dispatchPositive: dismiss first, then onNegative, and nothing else when no listener
     * is set.
     */
    final void dispatchNegative(View v) {
        DialogUtils.dismiss(this);
        if (listener != null) {
            listener.onNegative(v);
        }
    }

    /**
     * When PatchProxy takes the call, its returned instance is used and the image view is left
     * untouched.
     */
    public ImageAlert setImage(int res) {
        if (PatchProxy.isSupport(new Object[]{new Integer(res)}, this, patchRedirect, false, 16470, new Class[]{Integer.TYPE}, ImageAlert.class)) {
            return (ImageAlert) PatchProxy.accessDispatch(new Object[]{new Integer(res)}, this, patchRedirect, false, 16470, new Class[]{Integer.TYPE}, ImageAlert.class);
        }
        ivImage.setImageResource(res);
        return this;
    }

    /**
     * Resolves the string resource and delegates to the CharSequence overload, which runs its own
     * PatchProxy check. An unknown id makes getString throw Resources.NotFoundException.
     */
    public ImageAlert setContent(int res) {
        return PatchProxy.isSupport(new Object[]{new Integer(res)}, this, patchRedirect, false, 16474, new Class[]{Integer.TYPE}, ImageAlert.class) ? (ImageAlert) PatchProxy.accessDispatch(new Object[]{new Integer(res)}, this, patchRedirect, false, 16474, new Class[]{Integer.TYPE}, ImageAlert.class) : setContent(getContext().getResources().getString(res));
    }

    public ImageAlert setContent(CharSequence content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, patchRedirect, false, 16475, new Class[]{CharSequence.class}, ImageAlert.class)) {
            return (ImageAlert) PatchProxy.accessDispatch(new Object[]{content}, this, patchRedirect, false, 16475, new Class[]{CharSequence.class}, ImageAlert.class);
        }
        tvContent.setText(content);
        return this;
    }

    /**
     * Same pattern as setContent(int): Context.getString resolves the id, then the CharSequence
     * overload sets the button text.
     */
    public ImageAlert setPositiveText(int res) {
        return PatchProxy.isSupport(new Object[]{new Integer(res)}, this, patchRedirect, false, 16476, new Class[]{Integer.TYPE}, ImageAlert.class) ? (ImageAlert) PatchProxy.accessDispatch(new Object[]{new Integer(res)}, this, patchRedirect, false, 16476, new Class[]{Integer.TYPE}, ImageAlert.class) : setPositiveText(getContext().getString(res));
    }

    public ImageAlert setPositiveText(CharSequence content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, patchRedirect, false, 16477, new Class[]{CharSequence.class}, ImageAlert.class)) {
            return (ImageAlert) PatchProxy.accessDispatch(new Object[]{content}, this, patchRedirect, false, 16477, new Class[]{CharSequence.class}, ImageAlert.class);
        }
        btnPositive.setText(content);
        return this;
    }


    /**
     * Replaces any earlier listener. Passing null stops the callbacks.
     */
    public ImageAlert setListener(ActionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Both callbacks receive the View handed to the dispatch methods, not the dialog itself.
     */
    public interface ActionListener {
        void onPositive(View alert);

        void onNegative(View alert);
    }
}
