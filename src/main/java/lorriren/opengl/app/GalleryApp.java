package lorriren.opengl.app;

/**
 * Stand-in for the GL photo viewer's host (the viewer is not in the sources; see README): what the
 * viewer's media items are made for. The callers use it as a type only.
 */
public interface GalleryApp {
}
