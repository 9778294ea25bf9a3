package lorriren.ui.bean;

import lorriren.opengl.app.GalleryApp;
import lorriren.opengl.data.OpenglDownloadKit;

/**
 * The application's side of the GL photo viewer (the "glcontext" bean): the host its items are made
 * for, and the one downloader they share.
 */
public class GLContext implements GalleryApp {
    private final OpenglDownloadKit downloadKit = new OpenglDownloadKit();

    public OpenglDownloadKit getOpenglDownloadKit() {
        return downloadKit;
    }
}
