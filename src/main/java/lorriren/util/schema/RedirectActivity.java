/*
 * Short-lived activity that routes by an integer "type" extra, which the static starters put into
 * the launch intent. In onCreate, types 1 and 2 open the photo picker and keep this activity alive
 * for the result. Types 3 and 4 hand their extras to FeedPickActivity and finish at once.
 * onActivityResult then checks the picked media key, looks the item up in the session media model
 * and opens the editor. The type field, stored in onCreate, chooses the edit item at that point.
 */
package lorriren.util.schema;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Analytics2;
import lorriren.BeanKeys;
import lorriren.EditItem;
import lorriren.EmptyEditItem;
import lorriren.FilterEditItem;
import lorriren.Navigator;
import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.common.util.ToastUtils;
import lorriren.model.MediaModel;
import lorriren.model.data.MediaItem2;
import lorriren.model.data.MediaKey;
import lorriren.presentation.ui.BaseActivity;
import lorriren.ui.feature.pick.FeedPickActivity;
import lorriren.ui.feature.pick.PickActivity;
import lorriren.xeditor.filter.FilterManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Redirects to a photo picker and opens the picked photo in the editor.
 */
public class RedirectActivity extends BaseActivity {
    /**
     * Hook that every PatchProxy.isSupport check in this class reads to decide whether a patch
     * handles the method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in onCreate and read again in onActivityResult, which runs after the picker
     * returns.
     */
    private int type;

    public static void startRedirect(Context context, int type) {
        // When a patch covers this method, PatchProxy runs it and the normal body is skipped. The
        // same guard opens every method in this class.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type)}, null, changeQuickRedirect, true, 17740, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(type)}, null, changeQuickRedirect, true, 17740, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The application context only resolves the target component. The launch itself goes
        // through the caller's context.
        Intent intent = new Intent(context.getApplicationContext(), RedirectActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * onCreate reads sticker_ids only when type is 3, and it forwards extras unchanged as
     * transparent_extras.
     */
    public static void startRedirectWithStickers(Context context, int type, ArrayList<String> stickerIds, Bundle extras) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type), stickerIds, extras}, null, changeQuickRedirect, true, 17741, new Class[]{Context.class, Integer.TYPE, ArrayList.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(type), stickerIds, extras}, null, changeQuickRedirect, true, 17741, new Class[]{Context.class, Integer.TYPE, ArrayList.class, Bundle.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context.getApplicationContext(), RedirectActivity.class);
        intent.putExtra("type", type);
        intent.putStringArrayListExtra("sticker_ids", stickerIds);
        intent.putExtra("transparent_extras", extras);
        context.startActivity(intent);
    }

    /**
     * onCreate reads the make type and params only when type is 4.
     */
    public static void startRedirectWithMake(Context context, int type, String makeType, String makeParams, Bundle extras) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(type), makeType, makeParams, extras}, null, changeQuickRedirect, true, 17742, new Class[]{Context.class, Integer.TYPE, String.class, String.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(type), makeType, makeParams, extras}, null, changeQuickRedirect, true, 17742, new Class[]{Context.class, Integer.TYPE, String.class, String.class, Bundle.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context.getApplicationContext(), RedirectActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("active_make_type", makeType);
        intent.putExtra("active_make_params", makeParams);
        intent.putExtra("transparent_extras", extras);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17743, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17743, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra falls back to 1, the flow that also logs the assistant-entry event.
        this.type = intent.getIntExtra("type", 1);
        switch (this.type) {
            case 1:
                Analytics2.track("photoEditMakotoShinkai", "assitantEnter", true, new Object[0]);
                // The activity stays open so the picker's result comes back to onActivityResult,
                // which goes on only for request code 100.
                PickActivity.startPickWithGifFilter(this, getString(R.string.pick_photo), false, false, true, true);
                return;
            case 2:
                PickActivity.startPickWithGifFilter(this, getString(R.string.pick_photo), false, false, true, true);
                return;
            case 3:
                FeedPickActivity.start(this, 3, intent.getStringArrayListExtra("sticker_ids"), null, null, intent.getBundleExtra("transparent_extras"));
                // Types 3 and 4 finish right after the hand-off, so this activity never waits for
                // a result in those cases.
                finish();
                return;
            case 4:
                FeedPickActivity.start(this, 4, null, intent.getStringExtra("active_make_type"), intent.getStringExtra("active_make_params"), intent.getBundleExtra("transparent_extras"));
                finish();
                return;
            // Unknown types start nothing and don't finish, so the activity stays up.
            default:
                return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCod, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCod), data}, this, changeQuickRedirect, false, 17744, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCod), data}, this, changeQuickRedirect, false, 17744, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCod, data);
        // The flow continues only for request code 100 with RESULT_OK and a non-null intent.
        // Anything else ends it without opening the editor.
        if (requestCode != 100 || resultCod != RESULT_OK || data == null) {
            finish();
            return;
        }
        // The picker returns its choice as a serialized media key string. A null or empty string
        // ends the flow.
        String mediaKeyString = data.getStringExtra("media_key");
        if (TextUtils.isEmpty(mediaKeyString)) {
            finish();
            return;
        }
        MediaKey mediaKey = MediaKey.parse(mediaKeyString);
        // Only cloud media keys (type 2) are accepted here. Any other type shows a toast and ends the
        // flow.
        if (mediaKey.getType() != 2) {
            ToastUtils.show(this, R.string.media_online_filter_notValid);
            finish();
            return;
        }
        // The media id is resolved through the session library model taken from the service
        // locator. An id with no matching item ends the flow without a toast.
        MediaItem2 item = ((MediaModel) ServiceLocator.get().getBean(BeanKeys.BEAN_SESSION_LIB_MODEL)).findMedia(mediaKey.getMediaId());
        if (item == null) {
            finish();
            return;
        }
        List<EditItem> editItems;
        switch (this.type) {
            case 1:
                editItems = new ArrayList<>(1);
                // Type 1 opens the editor preset with filter 0 from FilterManager.
                editItems.add(new FilterEditItem(FilterManager.getInstance().getFilter(0)));
                // Both branches pass the same source tag "assitant" and 0L. Only the edit item
                // list differs.
                Navigator.openEditor(this, null, item, null, null, editItems, "assitant", 0L);
                break;
            case 2:
                editItems = new ArrayList<>(1);
                // Type 2 passes an EmptyEditItem in place of a filter.
                editItems.add(new EmptyEditItem());
                Navigator.openEditor(this, null, item, null, null, editItems, "assitant", 0L);
                break;
        }
        // finish runs for every type here, including any type outside 1 and 2, for which no editor
        // opens.
        finish();
    }
}
