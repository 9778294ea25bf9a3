package lorriren.model.api.response;

public final class NQueryChunk {

    public long id;
    /**
     * Each gaps entry is one {start, end} byte range of the file still missing on the server.
     */
    public int[][] gaps;

}
