/*
 * Empty interface; OtherProcessImpl keeps the instance passed to its constructor.
 */
package app.core;

public interface ProcessHost {
}
