/*
 * Result type that adds no fields or behavior to BaseResult.
 */
package app.effect.event;

import app.common.task.BaseResult;

public class EffectBaseEvent extends BaseResult {
}
