package app.moment.importer;

import java.util.List;

/**
 * What a template set file gives: the most moments to keep, the statements run before the templates,
 * the templates and the name of the order of the moments.
 */
public class TemplateLoadResult {
    public final int maxMomentCount;
    public final List<String> sqls;
    public final List<MomentTemplate> templates;
    public final String sortTypeName;

    public TemplateLoadResult(int maxMomentCount, List<String> sqls, List<MomentTemplate> templates, String sortTypeName) {
        this.maxMomentCount = maxMomentCount;
        this.sqls = sqls;
        this.templates = templates;
        this.sortTypeName = sortTypeName;
    }
}
