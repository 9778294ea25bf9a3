package lorriren;

import java.util.List;

import lorriren.model.api.response.NTemplateResponse;

/** The tabs of the effect templates the editor offers: each category with its templates, and the tab shown first. */
public class TemplateCategoryInfo {
    public final List<Category> categories;
    public final int selectedIndex;

    public TemplateCategoryInfo(List<Category> categories, int selectedIndex) {
        this.categories = categories;
        this.selectedIndex = selectedIndex;
    }

    public static class Category {
        private final String name;
        public final List<NTemplateResponse.Template> templates;

        public Category(String name, List<NTemplateResponse.Template> templates) {
            this.name = name;
            this.templates = templates;
        }

        public String getName() {
            return name;
        }
    }
}
