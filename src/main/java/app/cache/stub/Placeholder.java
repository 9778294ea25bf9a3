/*
 * Declares an empty public class with no fields, methods or state of any kind.
 */
package app.cache.stub;

public class Placeholder {
}
