/*
 * A plain start and end pair, with no check that start comes before end.
 */
package lorriren.ui.feature.movie;

public class FragmentInfo {

    public int start;                                // 位置
    public int end;

    public FragmentInfo () {
    }
}
