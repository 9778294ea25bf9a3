package app.push.api;

/**
 * The app's extra push service, as the configuration hands it in.
 */
public interface ExtraService {
}
