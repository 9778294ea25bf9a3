/*
 * Provides static entry points that build an Intent carrying an integer "type" extra and start
 * either this activity or MosaicActivity through a shared launch helper. The activity itself
 * supplies a new MosaicPresenter and forwards onCreate to DecoratorActivity. Every method first
 * asks PatchProxy whether a hot patch covers it and, if so, hands the call and its arguments to
 * the patch and skips its own body.
 */
package lorriren.ui.decorator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.presentation.ui.decorator.DecoratorActivity;

final public class Mosaic2Activity extends DecoratorActivity {
    // Robust hot-patch hook; when a patch is installed, calls are dispatched to it
    public static ChangeQuickRedirect quickRedirect;
    static public void start(Context context) {
        // Static methods pass a null target and true as the static flag; the integer is this
        // method's own identifier, distinct from the others in this class.
        if (PatchProxy.isSupport(new Object[]{context}, null, quickRedirect, true, 10369, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, quickRedirect, true, 10369, new Class[]{Context.class}, void.class);
            return;
        }

        Intent intent = new Intent(context, Mosaic2Activity.class);
        intent.putExtra("type", 241);
        Mosaic2Activity.launch(context, intent);
    }

    static public void startMosaicActivity(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, quickRedirect, true, 10370, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, quickRedirect, true, 10370, new Class[]{Context.class}, void.class);
            return;
        }

        // Although it is declared on this class, this builds an Intent for MosaicActivity with
        // type 251 and only borrows this class's launch helper.
        Intent intent = new Intent(context, MosaicActivity.class);
        intent.putExtra("type", 251);
        Mosaic2Activity.launch(context, intent);
    }

    private static void launch(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, null, quickRedirect, true, 10372, new Class[]{Context.class, Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, null, quickRedirect, true, 10372, new Class[]{Context.class, Intent.class}, void.class);
            return;
        }

        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as a Service or the Application, so the flag is added only in that case,
        // and it is added to the caller's Intent.
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public DecoratorHostView createPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 10374, new Class[0], DecoratorHostView.class)) {
            return (DecoratorHostView) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 10374, new Class[0], DecoratorHostView.class);
        }

        return new MosaicPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, 10375, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, 10375, new Class[]{Bundle.class}, void.class);
            return;
        }

        super.onCreate(savedInstanceState);
    }
}
