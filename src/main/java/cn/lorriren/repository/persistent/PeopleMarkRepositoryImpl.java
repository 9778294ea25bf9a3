package cn.lorriren.repository.persistent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.domain.people.People;

/**
 * The persons that the user marked on a space's faces, kept in its database: a mark's tags are the
 * face clusters it joins, its state the row's status.
 */
public final class PeopleMarkRepositoryImpl implements app.people.repository.PeopleMarkRepository {
    public final SpaceDatabase db;

    public PeopleMarkRepositoryImpl(SpaceDatabase db) {
        this.db = db;
    }

    @Override
    public List<People> getAll() {
        List<People> peoples = new ArrayList<>();
        for (DbPeopleMark mark : db.peopleMarkDao().getAll()) {
            List<Long> clusters = mark.clusters == null ? Collections.emptyList() : mark.clusters;
            peoples.add(new People(mark.id, mark.name, mark.coverImage, mark.status, clusters, false));
        }
        return peoples;
    }

    @Override
    public void upsert(List<People> peoples) {
        List<DbPeopleMark> marks = new ArrayList<>();
        for (People people : peoples) {
            DbPeopleMark mark = new DbPeopleMark();
            mark.id = people.getId();
            mark.name = people.getName();
            mark.coverImage = people.getCover();
            mark.status = people.getMarkState();
            mark.clusters = people.getTagIds();
            marks.add(mark);
        }
        db.peopleMarkDao().upsert(marks);
    }

    @Override
    public void delete(long id) {
        db.peopleMarkDao().delete(id);
    }
}
