/*
 * Holds a background audio name and its start and end values. Those two values are visible only
 * within the package.
 */
package lorriren.ui.feature.movie;

public class MovieAudio {

    int bgAudioStart;
    int bgAudioEnd;
    public String name;

    public MovieAudio () {
    }
}
