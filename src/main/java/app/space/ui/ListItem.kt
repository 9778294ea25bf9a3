/*
 * Generic base type for list items, covariant in T.
 */
package app.space.ui

abstract class ListItem<out T>
