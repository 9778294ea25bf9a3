package lorriren.ui.feature.personalalbum;

/**
 * What AddMediaPresenter asks of its screen: whether the media move into a secret album.
 */
public interface AddMediaView {

    boolean isMoveToSecret();
}
