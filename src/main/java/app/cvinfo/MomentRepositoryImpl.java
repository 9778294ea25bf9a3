/*
 * Stores Moment objects in the SpaceDatabase moment table. Each Moment is converted to a DbMoment
 * on write and rebuilt through MomentBuilder on read. getAllOrderByPriority and getOb return
 * Observables built from the dao's reactive queries, converting every emitted row with toMoment.
 * changeTracker gives a new MomentChangeTracker the same database.
 */
package app.cvinfo;

import cn.lorriren.repository.persistent.DbMoment;
import cn.lorriren.repository.persistent.SpaceDatabase;

import java.util.ArrayList;
import java.util.List;

import app.moment.importer.ComposeType;
import app.moment.importer.Moment;
import app.moment.importer.MomentBuilder;
import app.moment.repository.MomentChangeTracker;
import app.moment.repository.MomentRepository;

import io.reactivex.Observable;

public class MomentRepositoryImpl implements MomentRepository {

    public SpaceDatabase database;

    public MomentRepositoryImpl(SpaceDatabase db) {
        this.database = db;
    }

    @Override
    public void insert(List<Moment> moments) {
        // Each field is copied across by hand, so a field added to Moment or DbMoment must be
        // added both here and in toMoment, or it is lost on a round trip.
        List<DbMoment> dbMoments = new ArrayList<>();
        for (Moment moment : moments) {
            DbMoment dbMoment = new DbMoment();
            dbMoment.assets = moment.assets;
            dbMoment.assetsPath = moment.assetsPath;
            dbMoment.id = moment.id;
            dbMoment.priority = moment.priority;
            dbMoment.assetOrderBy = moment.assetOrderBy;
            // The cover is read through getCover on the way in, but toMoment writes it straight to
            // the cover field.
            dbMoment.cover = moment.getCover();
            dbMoment.coverPath = moment.coverPath;
            dbMoment.title = moment.title;
            dbMoment.briefTitle = moment.briefTitle;
            dbMoment.type = moment.type;
            dbMoment.subTitle = moment.subTitle;
            dbMoment.updateTime = moment.updateTime;
            dbMoment.lastedContentTime = moment.lastedContentTime;
            dbMoment.createTime = moment.createTime;
            // Only the types list of the ComposeType is stored; toMoment wraps it in a new
            // ComposeType.
            dbMoment.composeType = moment.getComposeType().types;
            dbMoment.country = moment.country;
            dbMoment.province = moment.province;
            dbMoment.city = moment.city;
            dbMoment.person = moment.person;
            dbMoment.version = moment.version;
            dbMoments.add(dbMoment);
        }
        // insertAll takes an array, so the list is copied into one of matching size.
        DbMoment[] dbMomentsArray = new DbMoment[dbMoments.size()];
        dbMoments.toArray(dbMomentsArray);
        database.momentDao().insertAll(dbMomentsArray);
    }

    @Override
    public void delete(List<String> moments) {
        // Null or empty input returns without touching the database.
        if (moments != null && !moments.isEmpty()) {
            String[] momentIds = new String[moments.size()];
            moments.toArray(momentIds);
            database.momentDao().delete(momentIds);
        }
    }

    @Override
    public void deleteAll() {
        database.momentDao().deleteAll();
    }

    @Override
    public Moment get(String momentId) {
        DbMoment dbMoment = database.momentDao().get(momentId);
        // A missing row gives null rather than an exception.
        if (dbMoment == null) {
            return null;
        }
        return toMoment(dbMoment);
    }

    @Override
    public Observable<List<Moment>> getAllOrderByPriority() {

        // Each emission of the dao query is converted in full into a new list of Moments, in the
        // order the dao gives.
        return database.momentDao().getAllOrderByPriority().map(dbMoments -> {
            List<Moment> list = new ArrayList<>();
            for (DbMoment dbMoment : dbMoments) {
                Moment moment = toMoment(dbMoment);
                list.add(moment);
            }
            return list;
        }).toObservable();
    }

    @Override
    public Observable<Moment> getOb(String momentId) {
        // Each row emitted for this id is rebuilt with toMoment.
        return database.momentDao().getOb(momentId).toObservable().map(dbMoment -> toMoment(dbMoment));
    }

    @Override
    public MomentChangeTracker changeTracker() {
        return new MomentChangeTracker(database);
    }

    public final Moment toMoment(DbMoment dbMoment) {
        MomentBuilder builder = new MomentBuilder();
        builder.id = dbMoment.id;
        builder.title = dbMoment.title;
        builder.briefTitle = dbMoment.briefTitle;
        builder.subTitle = dbMoment.subTitle;
        builder.type = dbMoment.type;
        // composeType is copied into a new ArrayList, so the Moment does not share its list with
        // the DbMoment.
        builder.composeType = new ComposeType(new ArrayList<>(dbMoment.composeType));
        builder.country = dbMoment.country;
        builder.province = dbMoment.province;
        builder.city = dbMoment.city;
        builder.person = dbMoment.person;
        builder.assetOrderBy = dbMoment.assetOrderBy;
        // priority, updateTime and lastedContentTime go in through the constructor. priority is
        // set again below, along with the fields the builder does not carry.
        Moment moment = new Moment(builder, dbMoment.priority,
                dbMoment.updateTime, dbMoment.lastedContentTime);
        moment.assets = dbMoment.assets;
        moment.assetsPath = dbMoment.assetsPath;
        moment.coverPath = dbMoment.coverPath;
        moment.cover = dbMoment.cover;
        moment.priority = dbMoment.priority;
        moment.createTime = dbMoment.createTime;
        moment.version = dbMoment.version;
        return moment;
    }
}
