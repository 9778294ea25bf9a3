/*
 * Holds a count alongside a list of Long media ids.
 */
package lorriren.model.api.response;

import java.util.List;

public class NRecommendPickData {
    public int count;
    public List<Long> mediaIds;
}
