package lorriren;

import lorriren.model.api.response.NCardListResponse;
import rx.Observable;

/** Where a card screen gets the cards for its media. */
public interface CardListSource {
    Observable<NCardListResponse> loadCards(long[] mediaIds);
}
