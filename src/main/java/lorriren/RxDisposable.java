package lorriren;

/** The hold an observer has on its subscription: disposing it stops the items coming. */
public interface RxDisposable {
    void dispose();

    boolean isDisposed();
}
