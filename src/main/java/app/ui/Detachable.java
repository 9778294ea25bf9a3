/*
 * Callbacks a view holder gets on attach, detach and recycle; SectionViewHolder implements all
 * three.
 */
package app.ui;

public interface Detachable {

    void onAttach();

    void onDetach(boolean resetInfo);

    void onRecycle();
}
