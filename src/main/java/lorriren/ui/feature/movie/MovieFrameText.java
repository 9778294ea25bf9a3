/*
 * Describes one text item: its font, content, position, size, direction, color and alpha. Every
 * int field starts at 0, because the constructor sets nothing.
 */
package lorriren.ui.feature.movie;

/**
 * 单个文字结构
 *
 */
public class MovieFrameText {

    public int type;

    public String font;                //字体
    public String text;                //文字
    public int from;

    public int x;                    //布局属性
    public int y;
    public int size;                //字体大小
    public int direction;
    public int color;                //字体颜色
    public int alpha;                //字体透明度

    public MovieFrameText() {
    }
}
