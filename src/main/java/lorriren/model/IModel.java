package lorriren.model;

/**
 * Marker interface for model layer.
 */
public interface IModel {
}
