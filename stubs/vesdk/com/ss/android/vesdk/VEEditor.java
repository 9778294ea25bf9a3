/*
 * Stand-in for the video editing SDK's editor (no registry serves that SDK; its engine and renderer
 * are not rebuilt): it shows no frames and encodes nothing. Play, pause and seek answer 0 once the
 * editor is prepared and -1 before; stop and surface redraw do nothing. An MV template loads its
 * photos; audio tracks are kept by index; with no encoder, an export writes an MP4 file that holds no
 * frames (its file type box, then the movie's first photo as its only data) where the movie goes and
 * reports it done to its listener on the main thread.
 */
package com.ss.android.vesdk;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class VEEditor {
    public enum SEEK_MODE {
        EDITOR_SEEK_FLAG_LastSeek
    }

    private boolean prepared;
    private VEListener.VEMVListener mvListener;
    private final List<String> audioTracks = new ArrayList<>();
    private final List<String> stickers = new ArrayList<>();
    private boolean destroyed;
    private VESize size = new VESize(0, 0);
    private String firstPhoto;

    public VEEditor() {
    }

    public VEEditor(String workspace) {
    }

    public VEEditor(String workspace, SurfaceView surfaceView) {
    }

    public int prepare() {
        prepared = true;
        return 0;
    }

    public int play() {
        if (!prepared) {
            return -1;
        }
        return 0;
    }

    public int pause() {
        if (!prepared) {
            return -1;
        }
        return 0;
    }

    public int seek(int timeMs, SEEK_MODE mode) {
        if (!prepared) {
            return -1;
        }
        return 0;
    }

    public void stop() {
    }

    public void setSurfaceReDraw(boolean reDraw) {
    }

    public void setLoopPlay(boolean loop) {
    }

    public void setListenerForMV(VEListener.VEMVListener listener) {
        mvListener = listener;
    }

    /** Loads an MV template with its photos; 0 when each photo has its type, -1 otherwise. */
    public int initMV(String templateDir, String[] resources, String[] types) {
        if (templateDir == null || resources.length != types.length) {
            return -1;
        }
        prepared = false;
        firstPhoto = resources.length > 0 ? resources[0] : null;
        if (resources.length > 0) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(resources[0], bounds);
            size = new VESize(Math.max(bounds.outWidth, 0), Math.max(bounds.outHeight, 0));
        }
        if (mvListener != null) {
            mvListener.onMVInited();
        }
        return 0;
    }

    public void setExternalAlgorithmResult(String photoPath, String algorithmName, String result, int resultType) {
    }

    /** The MV template's own music: this editor loads none. */
    public int getMvBackgroundAudioTrackIndex() {
        return -1;
    }

    public int getDuration() {
        return 0;
    }

    public int addAudioTrack(String path, int trimIn, int trimOut, boolean loop) {
        audioTracks.add(path);
        return audioTracks.size() - 1;
    }

    public int deleteAudioTrack(int index) {
        if (index < 0 || index >= audioTracks.size() || audioTracks.get(index) == null) {
            return -1;
        }
        audioTracks.set(index, null);
        return 0;
    }

    public int setVolume(int trackIndex, int trackType, float volume) {
        if (trackIndex < 0 || trackIndex >= audioTracks.size() || audioTracks.get(trackIndex) == null) {
            return -1;
        }
        return 0;
    }

    public int compile(String outputPath, String watermarkPath, VEVideoEncodeSettings settings,
                       VEListener.VEEditorCompileListener listener) {
        if (!prepared) {
            return -1;
        }
        Handler main = new Handler(Looper.getMainLooper());
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(outputPath))) {
            byte[] photo = Files.readAllBytes(Paths.get(firstPhoto));
            out.writeInt(20);
            out.writeBytes("ftypisom");
            out.writeInt(0);
            out.writeBytes("isom");
            out.writeInt(8 + photo.length);
            out.writeBytes("mdat");
            out.write(photo);
        } catch (IOException | RuntimeException e) {
            main.post(() -> listener.onCompileError(-1, 0, 0f, "no picture for the movie: " + e));
            return 0;
        }
        main.post(() -> {
            listener.onCompileProgress(1f);
            listener.onCompileDone();
        });
        return 0;
    }

    /** False once the editor is destroyed. */
    public boolean isValid() {
        return !destroyed;
    }

    public VESize getInitSize() {
        return size;
    }

    public VESize getVideoResolution() {
        return size;
    }

    /** Adds an image over the movie at the given fractions of the frame; its index, or -1 without an image. */
    public int addImageSticker(String path, float x, float y, float width, float height) {
        if (path == null) {
            return -1;
        }
        stickers.add(path);
        return stickers.size() - 1;
    }

    public void releaseEngine() {
        prepared = false;
    }

    public void destroy() {
        prepared = false;
        destroyed = true;
        audioTracks.clear();
        stickers.clear();
    }
}
