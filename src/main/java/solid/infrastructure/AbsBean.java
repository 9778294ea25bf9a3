package solid.infrastructure;

/**
 * Empty Bean lifecycle hooks, so subclasses override only the ones they need.
 */
public abstract class AbsBean implements Bean {
  @Override public void onCreate() {

  }

  @Override public void onDestroy() {

  }
}
