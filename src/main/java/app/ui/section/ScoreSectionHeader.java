/*
 * Header that shows a score, with the detail mirroring the name and no note.
 */
package app.ui.section;

import app.util3.Logger2;

public class ScoreSectionHeader implements SectionHeader {
    public final String score;

    public ScoreSectionHeader(String score) {
        this.score = score;
    }

    @Override
    public CharSequence getName() {
        // A score of 85 gives "score: 85".
        return "score: " + score;
    }

    @Override
    public CharSequence getDetail() {
        return getName();
    }

    @Override public CharSequence getNote() {
        return null;
    }

    /**
     * Detail cannot be set; each call only writes a debug log.
     */
    @Override
    public void setDetail(String detail) {
        Logger2.debug("ScoreSectionHeader", "disable location");
    }
}
