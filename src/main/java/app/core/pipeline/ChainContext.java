package app.core.pipeline;

/** What the stages of one pipeline run share: the id of the client that started it. */
public class ChainContext {
    public final long id;

    public ChainContext(long id) {
        this.id = id;
    }
}
