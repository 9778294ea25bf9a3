package lorriren;

/** Where a stream preview's media come from; the screen keeps it for the pages it shows. */
public interface PreviewDataSource {
}
