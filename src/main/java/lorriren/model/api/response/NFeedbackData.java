/*
 * NResponse whose payload is an NFeedback, held privately and reached through getData and setData.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;

public class NFeedbackData extends NResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    private NFeedback data;

    public NFeedback getData() {
        return data;
    }

    public void setData(NFeedback data) {
        this.data = data;
    }
}
