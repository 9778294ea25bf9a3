/*
 * NResponse whose payload is an array of NMomentSuggestion.
 */
package lorriren.model.api.response;

public class NMomentSuggestionResponse extends NResponse {
    public NMomentSuggestion[] data;
}
