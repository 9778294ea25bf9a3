/*
 * Interface for objects that can produce a string description of themselves.
 */
package app.crash;

public interface Describable {

    String describe();

}
