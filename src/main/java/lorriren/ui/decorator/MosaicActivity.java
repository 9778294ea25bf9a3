/*
 * Offers static helpers that open this activity in different modes. Each builds an Intent with an
 * integer "type" extra plus mode-specific extras (a tag id, a search query or a person id) and
 * passes it to launch or, when a result is wanted, to launchForResult. The "from" extra is added
 * only when non-empty, so the receiving side must handle its absence. The activity itself only
 * supplies a new MosaicPresenter and forwards onCreate to DecoratorActivity. Every method first
 * checks PatchProxy and, when a hot patch claims it, dispatches to the patch and returns without
 * running its own body.
 */
package lorriren.ui.decorator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.data.Tag;
import lorriren.presentation.ui.decorator.DecoratorActivity;

final public class MosaicActivity extends DecoratorActivity {
    // Robust hot-patch hook; when a patch is installed, calls are dispatched to it
    public static ChangeQuickRedirect quickRedirect;
    static public void startTag111(Context context, Tag tag, String from) {
        // When no patch claims the method, control falls through to the normal body; a patch, if
        // present, receives the same three arguments in an Object array matched against the Class
        // array.
        if (PatchProxy.isSupport(new Object[]{context, tag, from}, null, quickRedirect, true, 10376, new Class[]{Context.class, Tag.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, tag, from}, null, quickRedirect, true, 10376, new Class[]{Context.class, Tag.class, String.class}, void.class);
            return;
        }

        Intent intent = new Intent(context, MosaicActivity.class);
        // tag is dereferenced without a check, so a null Tag raises NullPointerException here; the
        // six startTag methods differ only in the type value they store: 111, 112, 113, 211, 212
        // or 213.
        intent.putExtra("tag_id", tag.id);
        intent.putExtra("type", 111);
        // TextUtils.isEmpty is true for both null and "", so for example from = "" leaves the
        // Intent without a from extra rather than storing an empty string.
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }

        MosaicActivity.launch(context, intent);
    }

    static public void startTag112(Context context, Tag tag, String from) {
        if (PatchProxy.isSupport(new Object[]{context, tag, from}, null, quickRedirect, true, 10377, new Class[]{Context.class, Tag.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, tag, from}, null, quickRedirect, true, 10377, new Class[]{Context.class, Tag.class, String.class}, void.class);
            return;
        }

        Intent intent = new Intent(context, MosaicActivity.class);
        intent.putExtra("tag_id", tag.id);
        intent.putExtra("type", 112);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }

        MosaicActivity.launch(context, intent);
    }

    static public void startTag113(Context context, Tag tag, String from) {
        if (PatchProxy.isSupport(new Object[]{context, tag, from}, null, quickRedirect, true, 10378, new Class[]{Context.class, Tag.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, tag, from}, null, quickRedirect, true, 10378, new Class[]{Context.class, Tag.class, String.class}, void.class);
            return;
        }

        Intent intent = new Intent(context, MosaicActivity.class);
        intent.putExtra("tag_id", tag.id);
        intent.putExtra("type", 113);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }

        MosaicActivity.launch(context, intent);
    }

    static public void startSearch(Context context, String query, String type, String tagId) {
        if (PatchProxy.isSupport(new Object[]{context, query, type, tagId}, null, quickRedirect, true, 10380, new Class[]{Context.class, String.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, query, type, tagId}, null, quickRedirect, true, 10380, new Class[]{Context.class, String.class, String.class, String.class}, void.class);
            return;
        }

        Intent intent = new Intent(context, MosaicActivity.class);
        // Search uses type 216 and, unlike the tag starters, stores query and tagId
        // unconditionally, so a null query or tagId still creates the extra with a null value;
        // only the optional search_type is skipped when empty.
        intent.putExtra("type", 216);
        intent.putExtra("search_query", query);
        intent.putExtra("search_tag_id", tagId);
        if (!TextUtils.isEmpty(type)) {
            intent.putExtra("search_type", type);
        }

        MosaicActivity.launch(context, intent);
    }

    static public void startTag211(Context context, Tag tag, String from) {
        if (PatchProxy.isSupport(new Object[]{context, tag, from}, null, quickRedirect, true, 10381, new Class[]{Context.class, Tag.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, tag, from}, null, quickRedirect, true, 10381, new Class[]{Context.class, Tag.class, String.class}, void.class);
            return;
        }

        Intent intent = new Intent(context, MosaicActivity.class);
        intent.putExtra("tag_id", tag.id);
        intent.putExtra("type", 211);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }

        MosaicActivity.launch(context, intent);
    }

    static public void startTag212(Context context, Tag tag, String from) {
        if (PatchProxy.isSupport(new Object[]{context, tag, from}, null, quickRedirect, true, 10382, new Class[]{Context.class, Tag.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, tag, from}, null, quickRedirect, true, 10382, new Class[]{Context.class, Tag.class, String.class}, void.class);
            return;
        }

        Intent intent = new Intent(context, MosaicActivity.class);
        intent.putExtra("tag_id", tag.id);
        intent.putExtra("type", 212);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }

        MosaicActivity.launch(context, intent);
    }

    static public void startTag213(Context context, Tag tag, String from) {
        if (PatchProxy.isSupport(new Object[]{context, tag, from}, null, quickRedirect, true, 10383, new Class[]{Context.class, Tag.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, tag, from}, null, quickRedirect, true, 10383, new Class[]{Context.class, Tag.class, String.class}, void.class);
            return;
        }

        Intent intent = new Intent(context, MosaicActivity.class);
        intent.putExtra("tag_id", tag.id);
        intent.putExtra("type", 213);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }

        MosaicActivity.launch(context, intent);
    }

    static public void startPeople(Context context, long peopleId, boolean strangerMode, String from) {
        // For the patch argument array the boolean is boxed as a Byte of 1 or 0 while the Class
        // array declares boolean.class, and the long travels as a Long.
        if (PatchProxy.isSupport(new Object[]{context, new Long(peopleId), new Byte(strangerMode ? (byte) 1 : (byte) 0), from}, null, quickRedirect, true, 10385, new Class[]{Context.class, long.class, boolean.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(peopleId), new Byte(strangerMode ? (byte) 1 : (byte) 0), from}, null, quickRedirect, true, 10385, new Class[]{Context.class, long.class, boolean.class, String.class}, void.class);
            return;
        }

        Intent intent = new Intent(context, MosaicActivity.class);
        intent.putExtra("people_id", peopleId);
        // Person pages share type 215 with startPeopleForResult; the two differ only in how the
        // Intent is launched.
        intent.putExtra("type", 215);
        // strangerMode maps to menu_type 2 when true and 1 when false, so for example
        // startPeople(ctx, 42L, true, null) stores people_id 42, type 215 and menu_type 2, with no
        // from extra.
        intent.putExtra("menu_type", strangerMode ? 2 : 1);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }

        MosaicActivity.launch(context, intent);
    }

    static public void startPeopleForResult(Context context, long peopleId, boolean strangerMode, String from, int resultCode) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(peopleId), new Byte(strangerMode ? (byte) 1 : (byte) 0), from, new Integer(resultCode)}, null, quickRedirect, true, 10386, new Class[]{Context.class, long.class, boolean.class, String.class, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(peopleId), new Byte(strangerMode ? (byte) 1 : (byte) 0), from, new Integer(resultCode)}, null, quickRedirect, true, 10386, new Class[]{Context.class, long.class, boolean.class, String.class, Integer.TYPE}, void.class);
            return;
        }

        Intent intent = new Intent(context, MosaicActivity.class);
        intent.putExtra("people_id", peopleId);
        intent.putExtra("type", 215);
        intent.putExtra("menu_type", strangerMode ? 2 : 1);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }

        // The resultCode argument is forwarded to launchForResult, where it becomes the request
        // code passed to startActivityForResult.
        MosaicActivity.launchForResult(context, intent, resultCode);
    }

    private static void launch(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, null, quickRedirect, true, 10387, new Class[]{Context.class, Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, null, quickRedirect, true, 10387, new Class[]{Context.class, Intent.class}, void.class);
            return;
        }

        // A non-Activity context has no task of its own to start into, so FLAG_ACTIVITY_NEW_TASK
        // is added to the passed Intent before starting; an Activity context starts the screen in
        // its current task.
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static void launchForResult(Context context, Intent intent, int resultCode) {
        if (PatchProxy.isSupport(new Object[]{context, intent, new Integer(resultCode)}, null, quickRedirect, true, 10388, new Class[]{Context.class, Intent.class, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, intent, new Integer(resultCode)}, null, quickRedirect, true, 10388, new Class[]{Context.class, Intent.class, Integer.TYPE}, void.class);
            return;
        }

        // Only an Activity can receive onActivityResult, so the result path needs the cast; a
        // non-Activity context falls back to a plain new-task start, and then no result comes back
        // to the caller.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, resultCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public DecoratorHostView createPresenter() {
        // Instance methods pass this as the patch target and false as the static flag, unlike the
        // static starters, which pass null and true.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 10389, new Class[0], DecoratorHostView.class)) {
            return (DecoratorHostView) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 10389, new Class[0], DecoratorHostView.class);
        }

        // Each call builds a fresh MosaicPresenter, the same type Mosaic2Activity returns; nothing
        // here reads the Intent extras.
        return new MosaicPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, 10390, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, 10390, new Class[]{Bundle.class}, void.class);
            return;
        }

        // Unless patched, onCreate only defers to DecoratorActivity, so any setup from the saved
        // state happens in the superclass.
        super.onCreate(savedInstanceState);
    }
}
