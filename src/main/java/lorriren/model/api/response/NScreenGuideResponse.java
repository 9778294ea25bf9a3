/*
 * Reply holding one ScreenGuide in data; it does not extend NResponse.
 */
package lorriren.model.api.response;

import lorriren.model.data.ScreenGuide;

public class NScreenGuideResponse {
    public ScreenGuide data;
}
