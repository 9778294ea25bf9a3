/*
 * Stand-in for the video editing SDK's editor (no registry serves that SDK; its engine and renderer
 * are not rebuilt): it shows no frames. Play, pause and seek answer 0 once the editor is prepared
 * and -1 before; stop and surface redraw do nothing.
 */
package com.ss.android.vesdk;

public class VEEditor {
    public enum SEEK_MODE {
        EDITOR_SEEK_FLAG_LastSeek
    }

    private boolean prepared;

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
}
