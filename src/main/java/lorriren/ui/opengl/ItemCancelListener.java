package lorriren.ui.opengl;

import lorriren.opengl.util.ThreadPool.CancelListener;

/**
 * Registered before the wait loop starts, so a cancelled job waiting on another's download wakes
 * up.
 */
class ItemCancelListener implements CancelListener {
    final GLCloudImageItem item;

    ItemCancelListener(GLCloudImageItem item) {
        this.item = item;
    }

    @Override
    public void onCancel() {
        // wake up jobs waiting on the item so they can see the cancellation
        synchronized (item) {
            item.notifyAll();
        }
    }
}
