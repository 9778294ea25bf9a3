/*
 * Sets up the A/B testing client behind the AbTestExposure.enabled flag. If the flag is already
 * set, it only logs a debug warning. Otherwise it configures the client with a Gson-based parser
 * and callbacks that send exposures and common-parameter lookups to AbTestExposure, then sets the
 * flag and installs an AbTestLogger.
 */
package app.bootstrap

import android.app.Application
import app.abtest.AbTestExposure
import app.abtest.AbTestLogger
import app.abtest.GsonJsonParser
import app.util3.Logger2
import g.a.q.f

class AbTestInit(private val application: Application) : () -> Unit {
    override fun invoke() {
        if (AbTestExposure.enabled) {
            Logger2.debug(
                "AbTestInit",
                "AbTestInit is inited, please check unnecessary invoke"
            )
        } else {
            f.k = true;
            f.a(
                application,
                "https://abtest.example/common",
                true,
                null,
                GsonJsonParser(),
                { exposedExpress ->
                    AbTestExposure.reportExposure(exposedExpress)
                },
                { valueBlock, withLog ->
                    AbTestExposure.getWithCommonParams(valueBlock, withLog)
                }
            )
            // The flag is set only after the configuration call returns, so if that call throws,
            // the flag stays false and a later invoke tries again.
            AbTestExposure.enabled = true
            f.j = AbTestLogger()
            f.a()
            f.b.a(null)
        }
    }
}
