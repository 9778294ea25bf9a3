package solid.infrastructure;

/**
 * A bean of which the registry keeps one instance for the whole app.
 */
public abstract class AbsSingletonBean extends AbsBean {
}
