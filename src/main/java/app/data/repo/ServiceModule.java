/*
 * Empty class with no fields or methods of its own.
 */
package app.data.repo;

public class ServiceModule {
}
