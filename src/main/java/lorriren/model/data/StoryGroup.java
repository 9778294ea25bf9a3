/*
 * Holds stream media under Long keys. LinkedHashMap keeps them in insertion order.
 */
package lorriren.model.data;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StoryGroup {
	public Map<Long, StreamMedia> mediaList = new LinkedHashMap<>();
}
