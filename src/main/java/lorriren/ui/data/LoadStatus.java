/*
 * Represents the state of a load. Loading, refreshing and success each return one shared instance
 * with no error. Every failure gets a new instance carrying its Throwable.
 */
package lorriren.ui.data;

public final class LoadStatus
{
    public static final int LOADING = 1;
    public static final int SUCCESS = 2;
    public static final int FAIL = 3;
    public static final int REFRESHING = 4;

    private static LoadStatus sSuccess = new LoadStatus(SUCCESS, null);
    private static LoadStatus sLoading = new LoadStatus(LOADING, null);
    private static LoadStatus sRefreshing = new LoadStatus(REFRESHING, null);

    public final int status;
    /**
     * Null for the shared instances; it is set only through fail.
     */
    public final Throwable err;

    public static LoadStatus loading()
    {
        return sLoading;
    }

    public static LoadStatus refreshing()
    {
        return sRefreshing;
    }

    public static LoadStatus success()
    {
        return sSuccess;
    }

    public static LoadStatus fail(Throwable e)
    {
        // A new object is made per call so each failure keeps its own error; compare results by
        // status, not by reference.
        return new LoadStatus(FAIL, e);
    }

    private LoadStatus(int status, Throwable err)
    {
        this.status = status;
        this.err = err;
    }
}
