/*
 * A mutable record for one image layer in a movie frame: its frame index, position, size, type
 * flags, source string and text entries.
 */
package lorriren.ui.feature.movie;

public class FrameTexture {

    public int id;
    public int frameIndex;
    public int x;                    //图片位置
    public int y;
    public int width;                //图片宽
    public int height;                //图片高
    public int type;
    public int optional;            //可选使用
    public String from;
    public MovieFrameText[] texts;    //文字

    /**
     * Replaces texts with count new empty entries. A count of 0 gives an empty array, and a
     * negative count throws NegativeArraySizeException.
     */
    public void createTextInfo (int count) {

        texts = new MovieFrameText[count];
        for (int index = 0; index < count; ++index) {
            texts[index] = new MovieFrameText ();
        }
    }
}
