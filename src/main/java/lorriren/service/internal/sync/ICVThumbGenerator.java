/*
 * A single-method contract that produces a File from a LocalMedia.
 */
package lorriren.service.internal.sync;

import lorriren.model.data.LocalMedia;

import java.io.File;

public interface ICVThumbGenerator {
    File createCVThumb(LocalMedia localMedia);
}
