/*
 * Empty class; the repository factories only require a non-null instance of it.
 */
package app.data.repo;

public class RepositoryModule {
}
