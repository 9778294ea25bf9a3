package lorriren.model.api.response;

public final class NQueryChunk {

    public long id;
    /**
     * Each gaps entry is its own array of longs, so rows may differ in length.
     */
    public long[][] gaps;

}
