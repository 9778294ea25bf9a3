package lorriren.xeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The image view that the editor's drawing tools (graffiti, mosaic brush) draw over. */
public class EditorImageView extends ImageView {

    public EditorImageView(Context context) {
        super(context);
    }

    public EditorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
