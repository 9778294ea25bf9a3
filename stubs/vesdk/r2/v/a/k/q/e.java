package r2.v.a.k.q;

/**
 * Stand-in for the video SDK's recorder presenter (the video engine is not rebuilt): it holds the
 * invoker whose native handle the presenters pass to the engine. With no engine the handle stays 0.
 */
public class e {
    public final Invoker mfbInvoker = new Invoker();

    public static class Invoker {
        public long getHandler() {
            return 0;
        }
    }
}
