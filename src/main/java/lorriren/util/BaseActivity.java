package lorriren.util;

import android.content.Context;
import androidx.appcompat.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The base of the older app's activities: an AppCompat activity of the support library.
 * <p>
 * The build has one resource table, AndroidX's, so AppCompat's own layouts (the window decor, the
 * toolbar, menus) name AndroidX widgets. This activity's inflater makes those the support
 * library's widgets of the same name, which the support AppCompat code expects, and lets
 * AppCompat create every other view as usual.
 */
public class BaseActivity extends AppCompatActivity {

    private static final String ANDROIDX_APPCOMPAT = "androidx.appcompat.";
    private static final String SUPPORT_APPCOMPAT = "android.support.v7.";

    private LayoutInflater inflater;

    @Override
    public Object getSystemService(String name) {
        if (!LAYOUT_INFLATER_SERVICE.equals(name)) {
            return super.getSystemService(name);
        }
        if (inflater == null) {
            inflater = ((LayoutInflater) super.getSystemService(name)).cloneInContext(this);
            inflater.setFactory2(new SupportWidgetFactory());
        }
        return inflater;
    }

    private final class SupportWidgetFactory implements LayoutInflater.Factory2 {

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            if (!name.startsWith(ANDROIDX_APPCOMPAT)) {
                return getDelegate().createView(parent, name, context, attrs);
            }
            String supportName = SUPPORT_APPCOMPAT + name.substring(ANDROIDX_APPCOMPAT.length());
            try {
                return (View) Class.forName(supportName).getConstructor(Context.class, AttributeSet.class)
                        .newInstance(context, attrs);
            } catch (ReflectiveOperationException e) {
                throw new InflateException("Cannot make " + supportName + " for " + name, e);
            }
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return onCreateView(null, name, context, attrs);
        }
    }
}
