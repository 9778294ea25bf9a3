package lorriren.sharedalbum.smartaddphoto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import lorriren.AccountManager;
import lorriren.ResponseUnwrapper;
import lorriren.model.api.response.NLinkedPeople;
import lorriren.model.api.response.NLinkedPeopleMediasResponse;
import lorriren.model.api.response.NPeople;
import lorriren.model.api.response.NPeopleListResponse;
import lorriren.model.data.Person;

/**
 * The people of the user whose photos one shared album adds by itself, as the server links them to
 * the album; the calls run on the io scheduler.
 */
class PeopleSelectPresenter {
    private final long streamId;

    PeopleSelectPresenter(long streamId) {
        this.streamId = streamId;
    }

    /** The user's people, each with its picture, by id. */
    private Map<Long, Person> people() {
        Map<Long, Person> people = new HashMap<>();
        NPeopleListResponse response = ResponseUnwrapper.unwrap(AccountManager.api().getPeopleList());
        if (response.data != null) {
            for (NPeople item : response.data) {
                Person person = item.toPeople();
                person.avatar = person.coverUrl;
                people.put(person.id, person);
            }
        }
        return people;
    }

    /** The people linked to the album, with the way each one's photos are added. */
    Observable<List<Person>> loadPeople() {
        return Observable.fromCallable(() -> {
            Map<Long, Person> people = people();
            List<Person> linked = new ArrayList<>();
            NLinkedPeople[] links = ResponseUnwrapper.unwrap(AccountManager.api().getLinkedPeople(streamId)).data;
            if (links != null) {
                for (NLinkedPeople link : links) {
                    Person person = people.get(link.peopleId);
                    if (person != null) {
                        person.addType = link.linkType;
                        linked.add(person);
                    }
                }
            }
            return linked;
        });
    }

    /** The user's people that are not linked to the album yet. */
    rx.Observable<List<Person>> loadPeople(List<Person> added) {
        return rx.Observable.fromCallable(() -> {
            Set<Long> addedIds = new HashSet<>();
            if (added != null) {
                for (Person person : added) {
                    addedIds.add(person.id);
                }
            }
            List<Person> people = new ArrayList<>();
            for (Person person : people().values()) {
                if (!addedIds.contains(person.id)) {
                    people.add(person);
                }
            }
            return people;
        }).subscribeOn(rx.schedulers.Schedulers.io());
    }

    /** Links the person to the album with this way of adding; false when the server refuses. */
    Observable<Boolean> updateAddType(int addType, Person person) {
        return Observable.fromCallable(() -> AccountManager.api().linkPeople(streamId, person.id, addType).code == 0)
                .subscribeOn(Schedulers.io());
    }

    /** The ids of the person's photos that the album can add now. */
    Observable<long[]> loadPhotoIds(Person person) {
        return Observable.fromCallable(() -> {
            NLinkedPeopleMediasResponse response = ResponseUnwrapper.unwrap(
                    AccountManager.api().getLinkedPeopleMedias(streamId, person.id));
            List<Long> ids = response.data == null || response.data.media_ids == null
                    ? new ArrayList<>() : response.data.media_ids;
            long[] result = new long[ids.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = ids.get(i);
            }
            return result;
        }).subscribeOn(Schedulers.io());
    }
}
