/*
 * Turns the raw result Intent into an ErrorInfo that carries the code extra (-1 when absent), the
 * reason extra and the token as detail, then passes it to the subclass's onTokenResult on the
 * caller's thread.
 */
package g.v.push;

import android.content.Context;
import android.content.Intent;

import g.p.a.l.c;
import g.v.push.aidl.TokenListener;
import app.result.ErrorInfo;

/**
 * Parses the token result delivered by the push service and hands it
 * to {@link #onTokenResult(ErrorInfo)}.
 */
public abstract class TokenCallback implements TokenListener {
    public abstract void onTokenResult(ErrorInfo response);

    @Override
    public void onResult(Context context, Intent result) {

        c.b("TokenCallBack", "" + "result " + result);
        String token = result.getStringExtra("token");
        int code = result.getIntExtra("code", -1);
        String reason = result.getStringExtra("reason");
        ErrorInfo errorInfo = new ErrorInfo(code, reason);
        errorInfo.detail = token;
        onTokenResult(errorInfo);
    }
}
