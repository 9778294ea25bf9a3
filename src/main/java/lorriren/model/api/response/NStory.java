/*
 * Envelope carrying one story, already in the app's Story model.
 */
package lorriren.model.api.response;

import lorriren.model.data.Story;

/**
 * One story.
 */
public class NStory extends NResponse {
    public Story data;
}
