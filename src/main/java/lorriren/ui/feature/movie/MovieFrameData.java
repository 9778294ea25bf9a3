/*
 * Holds one movie frame: its texture layers, float arrays named position, texPos and control, and
 * a save flag that starts false.
 */
package lorriren.ui.feature.movie;

public class MovieFrameData {
    public FrameTexture[] textures;

    public float[] position;        //位置
    public float[] texPos;
    public float[] control;

    public boolean save = false;

    public MovieFrameData() {
    }

    /**
     * Replaces all layers with layerCount new records. Any earlier layers are discarded.
     */
    public void createTextureInfo(int layerCount) {
        textures = new FrameTexture[layerCount];
        for (int index = 0; index < layerCount; ++index) {
            textures[index] = new FrameTexture();
        }
    }
}
