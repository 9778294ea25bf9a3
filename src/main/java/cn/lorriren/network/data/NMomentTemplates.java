package cn.lorriren.network.data;

import java.util.List;

/**
 * A moment template set file as JSON: the most moments to keep, the statements run first, the
 * templates and the order of the moments.
 */
public class NMomentTemplates {
    public int max_count;
    public List<String> pre_sqls;
    public List<Template> templates;
    public String order_by;

    /** One template of the set: its statements and queries, its limits and its brief title. */
    public static class Template {
        public String sql_filter_assets;
        public String sql_group;
        public String sql_query_assets;
        public String sql_create_meta;
        public String sql_cleanup;
        public int priority;
        public int max_count;
        public int max_asset_count;
        public int max_group_asset_count;
        public int min_group_count;
        public String brief_title;
        public int asset_order_by;
    }
}
