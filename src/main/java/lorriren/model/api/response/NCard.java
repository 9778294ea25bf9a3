/*
 * Response envelope whose data field carries a single Card returned by the API.
 */
package lorriren.model.api.response;

import lorriren.model.data.Card;

public class NCard extends NResponse {
    public Card data;
}
