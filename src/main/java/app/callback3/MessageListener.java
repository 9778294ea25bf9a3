/*
 * Callback interface that receives a single text message through one method.
 */
package app.callback3;

public interface MessageListener {
    void onMessage(String content);
}
