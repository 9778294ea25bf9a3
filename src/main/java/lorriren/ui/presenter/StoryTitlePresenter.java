/*
 * Declares the story-title presenter class, which has no members at all.
 */
package lorriren.ui.presenter;

public class StoryTitlePresenter {
}
