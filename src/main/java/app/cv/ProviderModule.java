/*
 * Declares an empty module type, which ProviderFactory takes in its constructor.
 */
package app.cv;

public class ProviderModule
{
}
