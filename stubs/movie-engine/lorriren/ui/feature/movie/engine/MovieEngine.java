package lorriren.ui.feature.movie.engine;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import lorriren.model.data.LocalMedia;

/**
 * Stand-in for the photo-movie engine (the native renderer behind lorriren.ui.feature.movie.Render is
 * not rebuilt). It keeps what the screens hand it (the screen it works for, the pictures, the theme,
 * the media) and the movie saved last with its music; its export writes the movie's first picture
 * (its poster frame) where the movie goes, since there is no encoder. Its themes are the four that
 * lorriren.ui.feature.movie.MovieDescription describes.
 */
public class MovieEngine {
    private static final int FRAME_SIZE = 720;
    private static final MovieEngine INSTANCE = new MovieEngine();

    private final MovieTemplate[] themes = {
            new MovieTemplate("Graceful", "weimei"),
            new MovieTemplate("Dreamy", "menghuan"),
            new MovieTemplate("Joyful", "huanyue"),
            new MovieTemplate("New Year", "newyear"),
    };
    private Context context;
    private Bitmap[] bitmaps = new Bitmap[0];
    private int themeIndex;
    private boolean suggestion;
    private List<?> media = new ArrayList<>();
    private LocalMedia savedMovie;
    private int savedBgmId;

    public static MovieEngine getInstance() {
        return INSTANCE;
    }

    public static int getFrameWidth() {
        return FRAME_SIZE;
    }

    public static int getFrameHeight() {
        return FRAME_SIZE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** The renderer's filter list; the stand-in has no filters to read. */
    public void loadVideoFilters(InputStream in) {
    }

    /** The renderer's sentence list; the stand-in has no sentences to read. */
    public void loadSentences(InputStream in) {
    }

    public void prepare() {
    }

    /** Forgets the pictures and the saved movie. */
    public void release() {
        bitmaps = new Bitmap[0];
        media = new ArrayList<>();
        savedMovie = null;
    }

    public MovieTemplate[] getThemes() {
        return themes;
    }

    public int getThemeIndex() {
        return themeIndex;
    }

    /** Another theme makes another movie, so the saved one no longer stands for it. */
    public void setThemeIndex(int index) {
        if (index != themeIndex) {
            savedMovie = null;
        }
        themeIndex = index;
    }

    public MovieTemplate getCurrentTheme() {
        return themes[themeIndex];
    }

    public void setBitmaps(Bitmap[] bitmaps) {
        this.bitmaps = bitmaps;
        savedMovie = null;
    }

    public void setMedia(boolean suggestion, List<?> media) {
        this.suggestion = suggestion;
        this.media = media;
    }

    public void setSavedMovie(LocalMedia movie, int bgmId) {
        savedMovie = movie;
        savedBgmId = bgmId;
    }

    public LocalMedia getSavedMovie() {
        return savedMovie;
    }

    /** Whether the movie with this music is still to be saved. */
    public boolean needsSave(int bgmId) {
        return savedMovie == null || savedBgmId != bgmId;
    }

    /** What the usage log records of the movie: its theme, picture count and whether it was suggested. */
    public String getMovieInfo() {
        return getCurrentTheme().folder + ":" + bitmaps.length + (suggestion ? ":suggestion" : "");
    }

    /** Writes the movie (here its poster frame) to the file; false when there is no picture or the write fails. */
    public boolean export(File out) {
        if (bitmaps.length == 0) {
            return false;
        }
        try (FileOutputStream os = new FileOutputStream(out)) {
            return bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            return false;
        }
    }
}
