package lorriren.xeditor.filter;

/**
 * The prettify tool's filters: the ids in highLights are the ones the list marks as new, and a
 * preview engine renders for the preview only.
 */
public class FilterEngine implements FilterSource {
    private final long[] highLights;
    private final boolean isPreview;

    public FilterEngine(long[] highLights, boolean isPreview) {
        this.highLights = highLights;
        this.isPreview = isPreview;
    }
}
