/*
 * Stand-in for the video editing SDK's export settings (no registry serves that SDK): the output
 * size and frame rate an export asks for, and whether it may use the hardware encoder, set through its builder.
 */
package com.ss.android.vesdk;

public class VEVideoEncodeSettings {
    public int width;
    public int height;
    public int fps;
    public boolean supportHwEnc;
    /** What the settings are for, as the builder is given it (1 recording, 2 compiling). */
    public int usage;

    public static class Builder {
        private final VEVideoEncodeSettings settings = new VEVideoEncodeSettings();

        public Builder(int usage) {
            settings.usage = usage;
        }

        public Builder setVideoRes(int width, int height) {
            settings.width = width;
            settings.height = height;
            return this;
        }

        public Builder setSupportHwEnc(boolean supportHwEnc) {
            settings.supportHwEnc = supportHwEnc;
            return this;
        }

        public Builder setFps(int fps) {
            settings.fps = fps;
            return this;
        }

        public VEVideoEncodeSettings build() {
            return settings;
        }
    }
}
