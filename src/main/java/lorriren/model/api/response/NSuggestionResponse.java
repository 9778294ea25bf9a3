/*
 * Envelope carrying one people suggestion in its data field.
 */
package lorriren.model.api.response;

import lorriren.model.ex.api.data.NSuggestionPeople;

/**
 * One people suggestion.
 */
public class NSuggestionResponse extends NResponse {
    public NSuggestionPeople data;
}
