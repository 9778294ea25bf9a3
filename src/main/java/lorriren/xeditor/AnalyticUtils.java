/*
 * Records editor usage to Umeng analytics. Each method sends one event under the id "edit",
 * labelled with a fixed string for the user step (cancel and its confirm or cancel, save, rotate,
 * reset, crop), using the context given at construction.
 */
package lorriren.xeditor;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AnalyticUtils {
    /**
     * Held for the object's lifetime and passed to every MobclickAgent.onEvent call.
     */
    private Context context;

    public AnalyticUtils(Context context) {
        this.context = context;
    }

    public void editCancel() {
        MobclickAgent.onEvent(context, "edit", "cancel");
    }

    public void editCancelCanel() {
        MobclickAgent.onEvent(context, "edit", "cancel_cancel");
    }

    public void editCancelConfirm() {
        MobclickAgent.onEvent(context, "edit", "cancel_confirm");
    }

    public void editSave() {
        MobclickAgent.onEvent(context, "edit", "save");
    }

    public void editRotate() {
        MobclickAgent.onEvent(context, "edit", "rotate");
    }

    public void editRotate90() {
        MobclickAgent.onEvent(context, "edit", "rotate90");
    }

    public void editRotateAngle() {
        MobclickAgent.onEvent(context, "edit", "rotate_angle");
    }

    public void editReset() {
        MobclickAgent.onEvent(context, "edit", "reset");
    }

    public void editCrop() {
        MobclickAgent.onEvent(context, "edit", "crop");
    }
}
