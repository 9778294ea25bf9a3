package lorriren.common.ui.toast;

/**
 * Told by {@link ToastService} when the toast view it showed is removed.
 */
public interface ToastCallback {
    void onDismiss();
}
