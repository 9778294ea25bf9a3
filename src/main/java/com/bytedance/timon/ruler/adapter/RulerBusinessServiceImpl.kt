/*
 * Adapts the rule engine to the IRulerBusinessService interface. Function, operator and
 * param-getter registration are forwarded to RuleEngine, and validation is forwarded to
 * RegistryAccess. The class holds no state of its own; each method delegates straight to those
 * objects.
 */
package com.bytedance.timon.ruler.adapter

import app.config.RuleEngine
import app.config.strategy.RegistryAccess
import app.config.param.ParamGetterRegistry
import com.bytedance.ruler.base.interfaces.Func
import com.bytedance.ruler.base.interfaces.IParamGetter
import com.bytedance.ruler.base.interfaces.Operator
import com.bytedance.ruler.base.models.StrategyExecuteResult
import com.bytedance.timon.ruler.adapter.impl.IRulerBusinessService
import com.ss.android.ugc.aweme.framework.services.annotation.ServiceImpl

@ServiceImpl
class RulerBusinessServiceImpl : IRulerBusinessService {

    override fun addFunction(func: Func) {
        RuleEngine.registerFunc(func)
    }

    override fun addOperator(operator: Operator) {
        RuleEngine.registerOperator(operator)
    }

    override fun allParamGetter(): MutableMap<String, IParamGetter<*>>? {
        // Any exception thrown while reading the registry is swallowed and returned as null, so
        // callers must treat null as unavailable rather than as empty.
        return runCatching {
            ParamGetterRegistry.getAll()
        }.getOrNull()
    }

    override fun registerParamGetter(paramGetter: IParamGetter<*>) {
        RuleEngine.registerParamGetter(paramGetter)
    }

    override fun validate(params: MutableMap<String, *>): StrategyExecuteResult {
        return RegistryAccess.validate(params)
    }

    /**
     * Overload that passes the source string through unchanged alongside the params.
     */
    override fun validate(source: String, params: MutableMap<String, *>): StrategyExecuteResult {
        return RegistryAccess.validate(source, params)
    }

    override fun businessName() = "ruler"

}
