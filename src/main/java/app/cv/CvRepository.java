package app.cv;

/**
 * The CV repository that ProviderFactory provides, a new one on each get().
 */
public class CvRepository {
}
