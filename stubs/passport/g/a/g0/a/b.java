package g.a.g0.a;

/**
 * Stand-in for the sign-in SDK's request callback (served by no registry, under its shrunk name):
 * {@link #e} hears a request that succeeded, {@link #a} one that failed, with its error code.
 */
public abstract class b<T> {
    public abstract void a(T response, int error);

    public abstract void e(T response);
}
