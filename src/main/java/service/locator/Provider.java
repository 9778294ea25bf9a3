/*
 * Yields an instance of T on each get call; ServiceLocator stores these per service class.
 */
package service.locator;

public interface Provider<T> {
  T get();
}
