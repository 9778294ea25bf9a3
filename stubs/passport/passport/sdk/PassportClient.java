package passport.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import account.entity.AuditInfo;
import account.entity.CarrierProtocol;
import account.entity.LoginDevice;
import account.entity.ScanQrCodeResp;
import app.prefs2.SettingsStore;
import kotlin.Pair;

/**
 * Stand-in for the sign-in (passport) service SDK that the account service hands its sign-in,
 * verification-code, profile and binding requests to. No registry serves that SDK and its server
 * can't be reached, so this plain stand-in plays the service on the device, keeping its accounts in
 * the SharedPreferences file "passport": a code sent to a number ({@code sendCode}) is written to
 * the device log under the tag "PassportClient" in place of the SMS; that code signs the number in
 * ({@code smsLogin}) as one user, the same user at each sign-in, and the session's token is stored
 * where the program reads it ({@code SettingsStore}'s access token), which the session's request
 * headers carry ({@link #sessionHeaders}). Logout ends the session; a
 * new name or avatar is kept and returned in the profile's audit info ({@code deviceEvents}); the
 * login devices are this device; a code's ticket, a password, a new number and the account's
 * cancellation act on that user. It grants no membership or payment. The carrier's one-tap details
 * ({@code carrierInfo}) are answered at once and empty, as on a device with no carrier's one-tap
 * sign-in; WeChat and QQ sign-ins and bindings, which need those apps, are refused, but a sign-in
 * QR code that a signed-in user scans ({@code bindWeixin}) is answered with its key and a CSRF pair.
 * Other answers reach the callback on the main thread once the request has returned, as the
 * service's do.
 */
public final class PassportClient {
    public interface Callback {
        void onSuccess(Object result);

        void onError(Throwable error);
    }

    /** What a request that the stand-in can't serve reports: the request's name. */
    public static final class UnavailableException extends Exception {
        public UnavailableException(String request) {
            super("sign-in service unavailable: " + request);
        }
    }

    /** A request that the service turns down: the request's name and why. */
    public static final class RefusedException extends Exception {
        public RefusedException(String request, String reason) {
            super(request + ": " + reason);
        }
    }

    private static final String TAG = "PassportClient";
    private static final SecureRandom RANDOM = new SecureRandom();

    private PassportClient() {
    }

    public static void request(String name, Map<String, String> params, Callback callback) {
        if ("carrierInfo".equals(name)) {
            callback.onSuccess(new CarrierProtocol.EmptyProtocol());
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            Object result;
            try {
                result = answer(name, params);
            } catch (Exception e) {
                callback.onError(e);
                return;
            }
            callback.onSuccess(result);
        });
    }

    /** The signed-in session's request headers (its token); none while nobody is signed in. */
    public static Map<String, String> sessionHeaders() {
        SharedPreferences store = lorriren.App.getInstance().getSharedPreferences("passport", Context.MODE_PRIVATE);
        String token = SettingsStore.getInstance().getSessionToken();
        return store.getLong("session_uid", 0) == 0 || token == null ? Collections.emptyMap()
                : Collections.singletonMap("x-lorriren-token", token);
    }

    private static Object answer(String name, Map<String, String> p) throws Exception {
        Context context = lorriren.App.getInstance();
        SharedPreferences store = context.getSharedPreferences("passport", Context.MODE_PRIVATE);
        String mobile = p.containsKey("country_code") ? p.get("country_code") + p.get("mobile") : p.get("mobile");
        switch (name) {
            case "sendCode":
                String code = String.format(Locale.US, "%04d", RANDOM.nextInt(10_000)); // four digits, as the binding page takes
                store.edit().putString("code:" + mobile, code).apply();
                Log.i(TAG, "verification code for " + mobile + ": " + code);
                return true;
            case "smsLogin":
                useCode(store, name, mobile, p.get("code"));
                return signIn(store, mobile);
            case "passwordLogin":
                if (!p.get("password").equals(store.getString("password:" + store.getLong("uid:" + mobile, 0), null))) {
                    throw new RefusedException(name, "wrong number or password");
                }
                return signIn(store, mobile);
            case "checkCode":
                useCode(store, name, mobile, p.get("code"));
                String ticket = UUID.randomUUID().toString();
                store.edit().putString("ticket:" + ticket, mobile).apply();
                return ticket;
            case "updatePassword":
                String ticketMobile = store.getString("ticket:" + p.get("ticket"), null);
                if (ticketMobile == null) {
                    throw new RefusedException(name, "invalid ticket");
                }
                store.edit().remove("ticket:" + p.get("ticket"))
                        .putString("password:" + user(store, ticketMobile), p.get("password")).apply();
                return true;
            case "qrCode":
                return UUID.randomUUID().toString();
            case "logout": // with no session too: the program signs out locally after it
                store.edit().remove("session_uid").remove("session_since").apply();
                return true;
            default:
                break;
        }
        long uid = store.getLong("session_uid", 0);
        if (uid == 0) {
            throw new RefusedException(name, "not signed in");
        }
        String sessionMobile = store.getString("mobile:" + uid, "");
        switch (name) {
            case "bindWeixin": // a scanned sign-in code: its key, with this session's CSRF token and time
                return new ScanQrCodeResp(UUID.nameUUIDFromBytes((uid + " " + p.get("random_id")).getBytes()).toString(),
                        p.get("random_id"), String.valueOf(System.currentTimeMillis() / 1000));
            case "login":
            case "qrDecision":
            case "checkDevice":
            case "registerPushToken":
                return true;
            case "updateNickname":
            case "updateProfile":
                String field = p.containsKey("avatar") ? "avatar" : "name";
                store.edit().putString(field + ":" + uid, p.get(field)).apply();
                return p.get(field);
            case "uploadAvatar":
                File avatar = new File(context.getFilesDir(), "passport/avatar-" + uid + "-" + System.currentTimeMillis());
                copy(new File(p.get("path")), avatar);
                return Uri.fromFile(avatar).toString();
            case "deviceEvents":
                String newName = store.getString("name:" + uid, null);
                String newAvatar = store.getString("avatar:" + uid, null);
                return new AuditInfo(newAvatar, newName, false, null, null, null, newAvatar, null, null, newName, null, null);
            case "loginDevices":
                Date since = new Date(store.getLong("session_since", System.currentTimeMillis()));
                String deviceId = SettingsStore.getInstance().getDeviceId();
                long did = deviceId != null && deviceId.matches("\\d+") ? Long.parseLong(deviceId) : 0;
                return Collections.singletonList(new LoginDevice(did, String.valueOf(deviceId),
                        new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(since),
                        new SimpleDateFormat("d/M", Locale.US).format(new Date()), Build.MODEL, true, "Android",
                        "sms", (int) (System.currentTimeMillis() / 1000), 0, 0, false, 0, "", true));
            case "checkCancel":
                Pair<String, String> tickets = new Pair<>(UUID.randomUUID().toString(), UUID.randomUUID().toString());
                store.edit().putString("cancel_tickets", tickets.getFirst() + " " + tickets.getSecond()).apply();
                return tickets;
            case "confirmCancel":
                if (!(p.get("value_ticket") + " " + p.get("cancel_ticket")).equals(store.getString("cancel_tickets", null))) {
                    throw new RefusedException(name, "invalid cancellation tickets");
                }
                // falls through: the account is cancelled
            case "deleteAccount":
                store.edit().remove("uid:" + sessionMobile).remove("mobile:" + uid).remove("name:" + uid)
                        .remove("avatar:" + uid).remove("password:" + uid).remove("cancel_tickets")
                        .remove("session_uid").remove("session_since").apply();
                return true;
            case "changePassword":
                useCode(store, name, sessionMobile, p.get("code"));
                store.edit().putString("password:" + uid, p.get("password")).apply();
                return true;
            case "verifyPassword":
                return p.get("password").equals(store.getString("password:" + uid, null));
            case "changeMobile": // with the ticket of a code sent to the account's number
                if (!sessionMobile.equals(store.getString("ticket:" + p.get("check_code"), null))) {
                    throw new RefusedException(name, "invalid ticket");
                }
                // falls through: the new number is bound as below, and then the ticket is used
            case "bindMobile":
                useCode(store, name, mobile, "bindMobile".equals(name) ? p.get("sms_token") : p.get("code"));
                if (store.getLong("uid:" + mobile, uid) != uid) {
                    throw new RefusedException(name, "the number belongs to another account");
                }
                store.edit().remove("uid:" + sessionMobile).putLong("uid:" + mobile, uid)
                        .putString("mobile:" + uid, mobile).remove("ticket:" + p.get("check_code")).apply();
                return true;
            default:
                throw new UnavailableException(name);
        }
    }

    /** Takes the code last sent to the number; a wrong or used one is refused. */
    private static void useCode(SharedPreferences store, String request, String mobile, String code) throws RefusedException {
        if (code == null || !code.equals(store.getString("code:" + mobile, null))) {
            throw new RefusedException(request, "wrong or expired verification code");
        }
        store.edit().remove("code:" + mobile).apply();
    }

    /** The user of the number, made at its first sign-in. */
    private static long user(SharedPreferences store, String mobile) {
        long uid = store.getLong("uid:" + mobile, 0);
        if (uid == 0) {
            uid = store.getLong("last_uid", 0) + 1;
            store.edit().putLong("last_uid", uid).putLong("uid:" + mobile, uid).putString("mobile:" + uid, mobile).apply();
        }
        return uid;
    }

    private static boolean signIn(SharedPreferences store, String mobile) {
        store.edit().putLong("session_uid", user(store, mobile)).putLong("session_since", System.currentTimeMillis()).apply();
        SettingsStore.getInstance().setAccessToken(UUID.randomUUID().toString());
        return true;
    }

    private static void copy(File from, File to) throws Exception {
        to.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
