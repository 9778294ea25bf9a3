package lorriren.ui.feature.schema;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;

import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.util.schema.SchemaKit;

/**
 * Routes the links that SchemaActivity receives through the app's schema kit: a link whose path
 * one of the kit's routes matches opens that route's screens.
 */
public class SchemaPresenter {
    public SchemaPresenter(Activity activity) {
    }

    /** True when a route took the url; the extra names where the link was opened from. */
    public boolean handleSchema(Context context, String url, Parcelable extra) {
        SchemaKit schemaKit = ServiceLocator.getInstance().get(BeanKeys.BEAN_SCHEMA_KIT);
        return schemaKit.action(context, url);
    }
}
