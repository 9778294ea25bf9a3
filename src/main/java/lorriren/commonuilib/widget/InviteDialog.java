package lorriren.commonuilib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

/**
 * The content of an invite dialog: a layout of the subclass's, whose views it binds, filled by a
 * Builder with a title, the invite's details and a cover image. {@link DialogHelper} shows it with
 * confirm and cancel.
 */
public class InviteDialog extends FrameLayout {

    public InviteDialog(Context context, AttributeSet attrs, int styleAttr) {
        super(context, attrs, styleAttr);
    }

    /** Inflates the layout into this view and binds the subclass's views. */
    protected void setContentLayout(int layoutId) {
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        ButterKnife.bind(this);
    }

    /** Lays the views out again once the builder has filled them. */
    public void refreshViews() {
        requestLayout();
    }

    /** Loads the invite's cover into the dialog's image. */
    public interface CoverLoader {
        void loadInto(ImageView imageView);
    }

    public abstract static class Builder {
        protected final Context context;
        protected CharSequence title;
        /** The invite's details, in the order that the subclass's texts take them. */
        protected String[] args = new String[0];
        protected CoverLoader imageLoader = imageView -> {
        };

        protected Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setInfo(String... args) {
            this.args = args;
            return this;
        }

        public Builder setCoverLoader(CoverLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public abstract InviteDialog build();
    }
}
