/*
 * Empty module type that ProductFactory receives and keeps as a field.
 */
package app.space.remote;

public class FactoryModule {}
