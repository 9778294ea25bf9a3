/*
 * NResponse whose payload maps string keys to Long values.
 */
package lorriren.model.api.response;

import java.util.HashMap;

public class NMediaCardsNotificationResponse extends NResponse {
    public HashMap<String, Long> data;
}
