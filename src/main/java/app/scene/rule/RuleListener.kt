/*
 * Callback that RuleDispatcher calls once for each dispatched ControlRule.
 */
package app.scene.rule

import app.core.model.ControlRule

interface RuleListener {
    fun onRule(ruleInfo: ControlRule)
}
