package app.space.archive.remote;

/**
 * The remote side of the archive store (ArchiveApiFactory).
 */
public final class ArchiveApi {
}
