/*
 * Holds one hint's text, image, button labels, action strings, period, show limit and priority. It
 * also holds optional Action1<Void> callbacks for the primary and cancel buttons.
 */
package lorriren.model.data;

import rx.functions.Action1;

public class HintInfo {
    public static final int TYPE_TIP = 1;
    public static final int TYPE_CONFIRM = 2;
    public static final int TYPE_TOAST = 3;

    public long id;
    public String title;
    public String statKey;
    public String content;
    public String image;
    public String buttonCancel;
    public String buttonPrimary;
    public String actionCancel;
    public String actionPrimary;
    public long actionPeriod;
    public int maxShow;
    /**
     * Starts at -1 rather than 0 until a resource is assigned.
     */
    public int imageRes = -1;
    public int type;//1.tips 2.二次确认框 3.提示框
    public int priority;
    public Action1<Void> primaryAction;
    public Action1<Void> cancelAction;
}
