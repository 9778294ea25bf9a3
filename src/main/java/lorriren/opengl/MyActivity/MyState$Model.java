/*
 * Extends the PhotoView model with resume, pause, choosing the current photo by path and cell
 * index, and an emptiness check.
 */
package lorriren.opengl.MyActivity;

import lorriren.opengl.ui.PhotoView;
import lorriren.opengl.util.Path;

//数据接口 负责视图与数据的通信
public interface MyState$Model extends PhotoView.Model {

    void resume();

    void pause();

    void setCurrentPhoto(Path path, int cellIndex);

    boolean isEmpty();
}
