package app.moment.importer;

import app.core.data.moment.entity.MomentDate;

/**
 * A moment as the screens show it: the moment, and the date it is filed under (the time of its
 * newest content; none when that is unknown).
 */
public class MomentEntry {
    public final Moment moment;
    public final MomentDate date;

    public MomentEntry(Moment moment) {
        this.moment = moment;
        String time = String.valueOf(moment.lastedContentTime);
        this.date = moment.lastedContentTime > 0 ? new MomentDate(time, time) : null;
    }

    public ComposeType getFlags() {
        return moment.getComposeType();
    }
}
