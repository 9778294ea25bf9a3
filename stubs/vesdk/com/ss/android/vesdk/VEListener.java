/*
 * Stand-in for the video editing SDK's listener types (no registry serves that SDK): what the
 * editor calls back during an export and once an MV template is loaded.
 */
package com.ss.android.vesdk;

public class VEListener {
    public interface VEEditorCompileListener {
        void onCompileDone();

        void onCompileError(int code, int extra, float progress, String msg);

        void onCompileProgress(float progress);
    }

    public interface VEMVListener {
        void onMVInited();
    }
}
