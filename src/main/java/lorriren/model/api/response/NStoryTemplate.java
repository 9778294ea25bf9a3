/*
 * Holds the lists of StoryTheme and StoryBgm entries for story templates.
 */
package lorriren.model.api.response;

import lorriren.model.data.StoryBgm;
import lorriren.model.data.StoryTheme;

import java.util.List;

public class NStoryTemplate {
    public List<StoryTheme> themes;
    public List<StoryBgm> bgm;
}
