/*
 * Contract for getting a stream media item's social data as Observables, either a first load or
 * the next batch.
 */
package lorriren.ui.converter;

import lorriren.model.data.StreamMedia;
import lorriren.model.data.StreamSocial;

import rx.Observable;

public interface SocialLoader {

    Observable<StreamSocial> provideSocial(StreamMedia media);

    Observable<StreamSocial> loadMoreSocial(StreamMedia media);
}
