/*
 * Result callback: onSuccess receives a result string, and onFailure carries no detail.
 */
package app.menu.callback;

public interface MenuCallback {
    void onFailure();

    void onSuccess(String result);
}
