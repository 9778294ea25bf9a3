package app.moment.holder;

/**
 * The core object that a CoreRefHolder keeps.
 */
public interface CoreComponent {
}
