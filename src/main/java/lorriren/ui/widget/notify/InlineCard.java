/*
 * A RelativeLayout card showing an image, a title, a description, an OK button and a cancel view.
 * Its content is filled first from XML attributes and can later be changed through setters. The
 * shorter constructors chain to the three-argument one. That constructor reads the InlineCard
 * styleable values, inflates the card layout into itself, binds the child views and applies the
 * values; when no submit text is given, the button gets a default string. The OK and cancel views
 * get click listener objects that hold this card. dispatchOk and dispatchCancel forward to the
 * optional ActionListener. Each setter first offers the call to PatchProxy and updates its view
 * only when PatchProxy does not take it.
 */
package lorriren.ui.widget.notify;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.presentation.R;

/**
 * Inline card.
 */
public class InlineCard extends RelativeLayout {
    /**
     * Static redirect checked by PatchProxy in every guarded setter. While it holds nothing, each
     * setter runs its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    @BindView(R.id.cancel)
    View cancel;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.btn_ok)
    Button btnOk;
    /**
     * Package-private and nullable. With no listener set, the dispatch methods do nothing.
     */
    ActionListener listener;

    public InlineCard(Context context) {
        this(context, null);
    }

    /**
     * The form used when the card is inflated from XML. A defStyleAttr of 0 means no default style
     * attribute is looked up.
     */
    public InlineCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InlineCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The values are copied out and the TypedArray is recycled before inflation, because a
        // recycled array must not be read again.
        TypedArray array = context.obtainStyledAttributes(
                attrs, R.styleable.InlineCard, defStyleAttr, 0);
        // getString and getDrawable return null for absent attributes. A TextView given null text
        // shows empty text.
        String titleStr = array.getString(R.styleable.InlineCard_title);
        String descriptionStr = array.getString(R.styleable.InlineCard_description);
        String submitStr = array.getString(R.styleable.InlineCard_submitText);
        Drawable image = array.getDrawable(R.styleable.InlineCard_image);
        array.recycle();

        // attachToRoot true makes the inflated views children of this card, which is what lets
        // ButterKnife find them by id under this view.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_inline_card, InlineCard.this, true);
        ButterKnife.bind(this);

        // A missing or empty submitText falls back to the general_iSee string. For example,
        // submitText="" still shows that default.
        String submitStrDefault = TextUtils.isEmpty(submitStr) ?
                getResources().getString(R.string.general_iSee) : submitStr;
        title.setText(titleStr);
        description.setText(descriptionStr);
        btnOk.setText(submitStrDefault);
        // this.image is required here, because the local Drawable named image hides the field.
        this.image.setImageDrawable(image);

        // Set after binding, when btnOk and cancel are no longer null.
        btnOk.setOnClickListener(new InlineCardOkClickListener(this));
        cancel.setOnClickListener(new InlineCardCancelClickListener(this));
    }

    /**
     * v is ignored, since the ActionListener callbacks take no arguments.
     */
    final void dispatchCancel(View v) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    final void dispatchOk(View v) {
        if (listener != null) {
            listener.onOk();
        }
    }

    /**
     * The int overloads treat the value as a string resource id, which TextView.setText resolves.
     * An unknown id throws Resources.NotFoundException.
     */
    public void setTitle(int text) {
        if (PatchProxy.isSupport(new Object[]{new Integer(text)}, this, patchRedirect, false, 16483, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(text)}, this, patchRedirect, false, 16483, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            title.setText(text);
        }
    }

    public void setTitle(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, patchRedirect, false, 16484, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, patchRedirect, false, 16484, new Class[]{String.class}, Void.TYPE);
        } else {
            title.setText(text);
        }
    }

    /**
     * The Spanned overload keeps styling spans in the description text.
     */
    public void setDescription(Spanned text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, patchRedirect, false, 16485, new Class[]{Spanned.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, patchRedirect, false, 16485, new Class[]{Spanned.class}, Void.TYPE);
        } else {
            description.setText(text);
        }
    }

    public void setDescription(int text) {
        if (PatchProxy.isSupport(new Object[]{new Integer(text)}, this, patchRedirect, false, 16486, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(text)}, this, patchRedirect, false, 16486, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            description.setText(text);
        }
    }

    public void setDescription(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, patchRedirect, false, 16487, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, patchRedirect, false, 16487, new Class[]{String.class}, Void.TYPE);
        } else {
            description.setText(text);
        }
    }

    /**
     * Overrides the XML or default button text. Unlike the constructor, an empty string here
     * leaves the button blank.
     */
    public void setSubmitText(int text) {
        if (PatchProxy.isSupport(new Object[]{new Integer(text)}, this, patchRedirect, false, 16488, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(text)}, this, patchRedirect, false, 16488, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            btnOk.setText(text);
        }
    }

    public void setSubmitText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, patchRedirect, false, 16489, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, patchRedirect, false, 16489, new Class[]{String.class}, Void.TYPE);
        } else {
            btnOk.setText(text);
        }
    }

    /**
     * Both the resource overload and the Drawable overload replace whatever image the XML
     * attribute supplied.
     */
    public void setImageResource(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, patchRedirect, false, 16490, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, patchRedirect, false, 16490, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            image.setImageResource(resId);
        }
    }

    public void setImageDrawable(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, patchRedirect, false, 16491, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, patchRedirect, false, 16491, new Class[]{Drawable.class}, Void.TYPE);
        } else {
            image.setImageDrawable(drawable);
        }
    }


    /**
     * Replaces any earlier listener. Passing null turns the tap callbacks off.
     */
    public void setOnActionListener(ActionListener l) {
        listener = l;
    }

    public interface ActionListener {
        void onOk();

        void onCancel();
    }

}
