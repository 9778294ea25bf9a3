/*
 * Splits a media list into runs of consecutive items posted on the same day by the same creator.
 * Each run becomes a section with the creator's display name as its main header and the post time
 * as its second header. Stream media supply their own creator and post time, while other media are
 * treated as posted now by the current user. Names come from the user model's cache, with an empty
 * name when the user is not cached.
 */
package lorriren.util.functor;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.UserModel;
import lorriren.model.data.Media;
import lorriren.model.data.StreamMedia;
import lorriren.model.data.User;
import lorriren.ui.data.media.TimeSectionHeader;
import lorriren.ui.data.media.UserNameSectionHeader;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

final class ByPostDayAndCreatorAggregator implements Func1<List<? extends Media>, List<MediaSection>> {

    ByPostDayAndCreatorAggregator() {
    }

    @Override
    public List<MediaSection> call(List<? extends Media> items) {
        long lastPostedAt = 0L;
        long lastCreator = 0;

        UserModel userModel = (UserModel) App.getInstance().optBean("user_model");
        AppModel appModel = (AppModel) App.getInstance().optBean("app_model");
        // Without an app model the fallback uid is 0, which also equals the starting value of
        // lastCreator.
        long selfUid = (appModel != null ? appModel.getUid() : 0);

        List<List<Media>> partitions = new ArrayList<List<Media>>(items.size());
        List<Media> current = null;
        for (Media item : items) {
            long creator;
            long postedAt;
            if (item instanceof StreamMedia) {
                creator = ((StreamMedia) item).creator;
                postedAt = ((StreamMedia) item).postedAt;
            } else {
                creator = selfUid;
                // Non-stream items take the current clock time, so a run of them stays together
                // only while the clock stays within one day.
                postedAt = System.currentTimeMillis();
            }
            // Both the day and the creator must match the previous item; a change in either one
            // starts a new run.
            if (DateUtils.isTheSameDay(postedAt, lastPostedAt) && creator == lastCreator) {
                if (current == null) {
                    current = new ArrayList<Media>();
                    partitions.add(current);
                }
                current.add(item);
            } else {
                current = new ArrayList<Media>();
                current.add(item);
                partitions.add(current);
            }
            lastPostedAt = postedAt;
            lastCreator = creator;
        }

        List<MediaSection> sections = new ArrayList<MediaSection>(partitions.size());
        for (List<Media> parts : partitions) {
            final long postedAt;
            final long creator;
            // The headers come from the first item of each run, recomputed the same way as in the
            // grouping pass.
            Media first = parts.get(0);
            if (first instanceof StreamMedia) {
                postedAt = ((StreamMedia) first).postedAt;
                creator = ((StreamMedia) first).creator;
            } else {
                postedAt = System.currentTimeMillis();
                creator = selfUid;
            }

            User user = userModel.loadUserFromCache(creator);
            String userName = user == null ? "" : user.getShowName();

            MediaSection monthSection = new MediaSection(parts, new UserNameSectionHeader(userName), new TimeSectionHeader(postedAt));
            sections.add(monthSection);
        }

        return sections;
    }
}
