/*
 * Result type with no members of its own, distinguished only by class.
 */
package app.effect.event;

import app.common.task.BaseResult;

public class EffectCheckEvent extends BaseResult {
}
