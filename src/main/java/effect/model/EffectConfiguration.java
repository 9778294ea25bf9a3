package effect.model;

/**
 * The effect models' configuration that a ModelLoggerAdapter is made for.
 */
public class EffectConfiguration {
}
