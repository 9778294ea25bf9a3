/*
 * Declares an empty factory interface whose DefaultModelFactory is EffectModelSupport's static
 * default.
 */
package effect.model;

public interface ModelFactory {

  class DefaultModelFactory implements ModelFactory {
  }
}
