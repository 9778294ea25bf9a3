/*
 * Server record of a person that converts into either the app's Person model or an Album tag. Both
 * conversions treat status 2 as the hidden or disabled case and TYPE_PEOPLE_LABELED as labeled, so
 * the two results agree on these flags for the same record.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.data.Album;
import lorriren.model.data.Person;

public final class NPeople {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long peopleId;
    public String coverUrl;
    public long coverRegionId;
    public String name;
    public long peopleUserId;
    public String peopleMobile;
    public String peopleMobileName;
    public int unconfirmedCount;
    public int mediaCount;
    /**
     * Defaults to 0; the value 2 is the one both converters treat as disabled or hidden.
     */
    public int status = 0;
    public String relation;
    public double weight;
    public int type;
    public boolean deleted;
    public String favoriteAt;

    /**
     * Compared against type; any other value, including TYPE_PEOPLE_UNLABELED, yields labeled
     * false.
     */
    public static final int TYPE_PEOPLE_LABELED = 1;
    public static final int TYPE_PEOPLE_UNLABELED = 2;

    public Person toPeople() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3678, new Class[0], Person.class)) {
            return (Person) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3678, new Class[0], Person.class);
        }
        Person p = new Person();
        p.id = peopleId;
        p.coverUrl = coverUrl;
        p.coverRegionId = coverRegionId;
        p.name = name;
        p.userId = peopleUserId;
        p.mobile = peopleMobile;
        p.mobileName = peopleMobileName;
        p.unconfirmedCount = unconfirmedCount;
        p.count = mediaCount;
        // Status 2 gives enabled false, while every other status, including the default 0, gives
        // true; the raw status is also copied below.
        p.enabled = status != 2;
        p.labeled = type == TYPE_PEOPLE_LABELED;
        p.weight = weight;
        p.relation = relation;
        p.status = status;

        return p;
    }

    public Album toPeopleTag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3679, new Class[0], Album.class)) {
            return (Album) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3679, new Class[0], Album.class);
        } else {
            // Same rule as toPeople: hide is true only for status 2. The arguments go to
            // Album.create in its positional order.
            boolean hide = status == 2;
            return Album.create(
                    peopleId, name, hide, coverRegionId,
                    coverUrl, peopleUserId, peopleMobile,
                    peopleMobileName, weight, status,
                    type == TYPE_PEOPLE_LABELED, relation);
        }
    }
}
