package lorriren.ui.feature.movie.engine;

/**
 * Stand-in for the photo-movie engine's theme (the native renderer is not rebuilt): its name, the
 * asset folder and icon of its strip entry, its music asset and the text that describes it.
 */
public class MovieTemplate {
    public String title;
    public String folder;
    public String iconName;
    public String musicFile;
    public String description;

    public MovieTemplate(String title, String folder) {
        this.title = title;
        this.folder = folder;
        this.iconName = "icon";
        this.musicFile = folder + "/music.mp3";
        this.description = title;
    }
}
