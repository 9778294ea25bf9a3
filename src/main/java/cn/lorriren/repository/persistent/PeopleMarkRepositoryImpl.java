/*
 * Converts between the domain People and DbPeopleMark rows and forwards each call to the space
 * database's people mark DAO, holding no state besides the database.
 */
package cn.lorriren.repository.persistent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.domain.people.People;
import app.domain.people.PersonRole;
import cn.lorriren.domain.people.entity.ClusterCenter;

/**
 * The persons that the user marked on a space's faces, kept in its database: a mark's tags are the
 * face clusters it joins with their centers, its state the row's status, its role the row's relation.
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
            // Null lists from the DAO become empty lists, so People never receives null clusters
            // or centers.
            List<Long> clusters = mark.clusters == null ? Collections.emptyList() : mark.clusters;
            List<ClusterCenter> centers = mark.centers == null ? Collections.emptyList() : mark.centers;
            People people = new People(mark.id, mark.name, mark.coverImage, mark.status, clusters, false, centers);
            // The relation text is parsed back into a role, and upsert() stores role.name(), so
            // the two conversions must stay in step.
            people.setRole(PersonRole.fromString(mark.relation));
            peoples.add(people);
        }
        return peoples;
    }

    @Override
    public void upsert(List<People> peoples) {
        // Every row is built first and then written in one DAO call, so the whole list goes in as
        // one transaction.
        List<DbPeopleMark> marks = new ArrayList<>();
        for (People people : peoples) {
            DbPeopleMark mark = new DbPeopleMark();
            mark.id = people.getId();
            mark.name = people.getName();
            mark.coverImage = people.getCover();
            mark.status = people.getMarkState();
            mark.clusters = people.getTagIds();
            mark.relation = people.getRole().name();
            mark.centers = people.getClusterCenters();
            marks.add(mark);
        }
        db.peopleMarkDao().upsert(marks);
    }

    @Override
    public void delete(long id) {
        db.peopleMarkDao().delete(id);
    }
}
