package lorriren;

/** Makes the presenter of a screen part for its host and parameters. */
public interface PresenterFactory<H, P, R> {
    R create(H host, P params);
}
