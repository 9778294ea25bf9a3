/*
 * Describes a search suggestion: display name, description, action string and icon resource id.
 */
package lorriren.model.data;

public class SearchSuggestionItem {

	// 显示名称
	public final String displayName;
	// 详细信息
	public final String description;
	// 期望的操作
	public final String action;
    public final int iconResId;

	/**
	 * The three-argument form passes 0 as the icon resource id.
	 */
	public SearchSuggestionItem(String displayName, String description,
			String action) {
        this(displayName, description, action, 0);
    }

    public SearchSuggestionItem(String displayName, String description,
                                String action, int iconResId) {
        this.displayName = displayName;
        this.description = description;
        this.action = action;
        this.iconResId = iconResId;
	}
}
