/*
 * Streams tags filtered by type: on subscription it reads all tags from TagStore on the shared
 * executor and keeps those whose type equals the argument.
 */
package app.domain.usecase;

import cn.lorriren.domain.core.entity.Tag;

import java.util.ArrayList;
import java.util.List;

import app.util.executor.ExecutorHolder;
import app.asset.entry.TagStore;

public class TagQuery {
    public TagStore tagRepo;

    public TagQuery(TagStore tagRepo) {
        this.tagRepo = tagRepo;
    }

    public io.reactivex.Observable<List<Tag>> getTagsByType(int type) {
        return io.reactivex.Observable.just(0).map((Object object) -> tagRepo.getAllTags()).map(tags -> {
            List<Tag> s = tags;
            // A type of zero or below returns TagStore's list itself, unfiltered; type 3, for
            // example, keeps only tags whose type is 3.
            if (type > 0) {
                s = new ArrayList<>();
                for (Tag tag : tags) {
                    if (tag.type == type) {
                        s.add(tag);
                    }
                }
            }
            return s;
        }).subscribeOn(ExecutorHolder.getExecutor());
    }
}
