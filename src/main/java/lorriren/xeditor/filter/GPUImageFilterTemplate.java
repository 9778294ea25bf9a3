/*
 * Holds six lists of filter entries, one per category, as public fields with no defaults, so each
 * starts null.
 */
package lorriren.xeditor.filter;

import java.util.List;

public class GPUImageFilterTemplate {
    public List<GPUImageFilterInfo> selfie;
    public List<GPUImageFilterInfo> scenery;
    public List<GPUImageFilterInfo> food;
    public List<GPUImageFilterInfo> art;
    public List<GPUImageFilterInfo> style;
    public List<GPUImageFilterInfo> none;
}
