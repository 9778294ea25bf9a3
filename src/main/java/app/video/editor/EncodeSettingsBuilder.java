/*
 * Encode-settings builder subclass that forwards its int type to the superclass constructor.
 */
package app.video.editor;

import com.ss.android.vesdk.VEVideoEncodeSettings;

public class EncodeSettingsBuilder extends VEVideoEncodeSettings.Builder {
  public EncodeSettingsBuilder(int type) {
    super(type);
  }
}
