/*
 * Groups search suggestion items under a title.
 */
package lorriren.model.data;

import java.util.List;

public class SearchSuggestionGroup {

	public String title;
	public List<SearchSuggestionItem> items;
}
