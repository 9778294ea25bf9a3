/*
 * Declares an empty package-private class with no fields or methods.
 */
package lorriren.model.media;

class ModelLoaderFactories1 {
}
