/*
 * Builds and shows a hint dialog from a HintInfo, choosing a one-button tip layout or a two-button
 * confirm layout by its type, and keeps a static flag saying whether one is on screen. show
 * rejects a null or finishing activity, and createHintDialog maps type 1 and type 2 to the two
 * builders, returning null for any other type so nothing is shown. The flag is set right after
 * show and cleared by the dismiss listener. Every button first dismisses the dialog, then opens
 * its action string through NavUtils.openSchema, or, when that string is empty, sends one null
 * item to the stored subscriber.
 */
package lorriren.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import lorriren.model.data.HintInfo;
import lorriren.util.NavUtils;

import rx.Observable;
import rx.Subscriber;

public final class HintDialog {
    
    /**
     * Only static members are used, so the class is never instantiated.
     */
    private HintDialog() {

    }
    
    /**
     * One flag is shared by every dialog shown through show; it is a plain boolean, not a count of
     * open dialogs.
     */
    static boolean isShowing = false;

    /**
     * When hintInfo is null or its type is neither 1 nor 2, no dialog is built and the flag keeps
     * its old value.
     */
    public static void show(Activity context, HintInfo hintInfo) {
        if (context == null || context.isFinishing()) {
            return;
        }
        Dialog dialog = createHintDialog(context, hintInfo);
        if (dialog != null) {
            // The listener is set before show, so whichever way the dialog is dismissed, including
            // the button handlers' own dismiss calls, the flag is reset.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    isShowing = false;
                }
            });
            dialog.show();
            isShowing = true;
        }
    }

    public static boolean isShowing() {
        return isShowing;
    }

    // 1 = tip only, 2 = confirm
    public static boolean isTypeAllow(int type) {
        if (type == 1 || type == 2) {
            return true;
        }
        return false;
    }

    /**
     * A null hintInfo or an unknown type falls through with dialog still null.
     */
    private static Dialog createHintDialog(Context context, HintInfo hintInfo) {
        Dialog dialog = null;
        if (hintInfo != null) {
            if (hintInfo.type == 1) {
                dialog = createTipDialog(context, hintInfo);
            } else if (hintInfo.type == 2) {
                dialog = createConfirmDialog(context, hintInfo);
            }
        }
        return dialog;
    }

    private static Dialog createTipDialog(final Context context, final HintInfo hintInfo) {
        final TipDialog dialog = new TipDialog(context);
        // A non-empty image string wins over the resource id, and an imageRes of -1 means no
        // resource, so with neither set no image is applied.
        if (!TextUtils.isEmpty(hintInfo.image)) {
            dialog.setImage(hintInfo.image);
        } else if (hintInfo.imageRes != -1) {
            dialog.setImage(hintInfo.imageRes);
        }
        dialog.setEPTitle(hintInfo.title).setDescription1(hintInfo.content)
                .setPositiveText(hintInfo.buttonPrimary).setCallback(new TipDialog.ButtonCallback() {
                    @Override
                    public void onPositive(View view) {
                        // Dismissing first closes the dialog before navigation starts or the
                        // subscriber runs.
                        dialog.dismiss();
                        // The schema string takes precedence; primaryAction is used only when
                        // actionPrimary is null or empty, and if both are absent the button just
                        // closes the dialog.
                        if (!TextUtils.isEmpty(hintInfo.actionPrimary)) {
                            NavUtils.openSchema(context, hintInfo.actionPrimary);
                        } else {
                            if (hintInfo.primaryAction != null) {
                                // This Observable has no scheduler, so the subscriber's onNext
                                // receives a single null on the calling thread; onCompleted is
                                // never sent.
                                Observable.create(new Observable.OnSubscribe<Void>() {
                                    @Override
                                    public void call(Subscriber<? super Void> subscriber) {
                                        subscriber.onNext(null);
                                    }
                                }).subscribe(hintInfo.primaryAction);
                            }
                        }
                    }
                });
        // Tapping outside does not close the tip; a button press dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Same image and text rules as the tip dialog, plus a negative button whose handler follows
     * the same pattern with the cancel fields.
     */
    private static Dialog createConfirmDialog(final Context context, final HintInfo hintInfo) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        if (!TextUtils.isEmpty(hintInfo.image)) {
            dialog.setImage(hintInfo.image);
        } else if (hintInfo.imageRes != -1) {
            dialog.setImage(hintInfo.imageRes);
        }
        dialog.setEPTitle(hintInfo.title).setDescription1(hintInfo.content)
                .setNegativeText(hintInfo.buttonCancel).setPositiveText(hintInfo.buttonPrimary)
                .setCallback(new ConfirmDialog.ButtonCallback() {
                    @Override
                    public void onPositive(View view) {
                        dialog.dismiss();
                        if (!TextUtils.isEmpty(hintInfo.actionPrimary)) {
                            NavUtils.openSchema(context, hintInfo.actionPrimary);
                        } else {
                            if (hintInfo.primaryAction != null) {
                                Observable.create(new Observable.OnSubscribe<Void>() {
                                    @Override
                                    public void call(Subscriber<? super Void> subscriber) {
                                        subscriber.onNext(null);
                                    }
                                }).subscribe(hintInfo.primaryAction);
                            }
                        }
                    }

                    @Override
                    public void onNegative(View view) {
                        // Mirrors the positive handler: actionCancel opens a schema if non-empty,
                        // otherwise cancelAction, if set, gets one null item.
                        dialog.dismiss();
                        if (!TextUtils.isEmpty(hintInfo.actionCancel)) {
                            NavUtils.openSchema(context, hintInfo.actionCancel);
                        } else {
                            if (hintInfo.cancelAction != null) {
                                Observable.create(new Observable.OnSubscribe<Void>() {
                                    @Override
                                    public void call(Subscriber<? super Void> subscriber) {
                                        subscriber.onNext(null);
                                    }
                                }).subscribe(hintInfo.cancelAction);
                            }
                        }
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

}
