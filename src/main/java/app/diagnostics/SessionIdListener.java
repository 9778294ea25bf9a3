/*
 * Callback that copies the session id from its three-argument notification into the
 * CrashCommonParams it was created for; the two-argument notification is ignored.
 */
package app.diagnostics;

import g.a.h.l;

import org.json.JSONObject;

public class SessionIdListener implements l {

    public final DiagnosticsConfig.CrashCommonParams commonParams;

    public SessionIdListener(DiagnosticsConfig.CrashCommonParams commonParams) {
        this.commonParams = commonParams;
    }

    @Override
    public void a(long st, String sessionId, JSONObject resultWarp) {
        commonParams.sessionId = sessionId;
    }

    @Override
    public void a(long st, String result) {

    }
}
