/*
 * A mutable holder passed to Render.initParameters, carrying start and end float arrays along with
 * the view and texture sizes.
 */
package lorriren.ui.feature.movie;

public class ShaderParameters {

    public float[] end;
    public float[] start;
    public int viewWith;
    public int viewHeight;
    public int texWidth;
    public int texHeight;

    public ShaderParameters() {
    }
}
