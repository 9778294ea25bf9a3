/*
 * Holds the integer error codes as constants in a class that cannot be instantiated. The codes
 * follow numeric ranges: 0 is success, codes named CLIENT_ sit in the 1xxxx range, and codes named
 * SERVER_ sit in the 2xxxx range, along with STREAM_MEMBER_EXISTS_EXCEPTION. Within each range,
 * the hundreds and thousands digits group related cases.
 */
package lorriren.model.error;

public final class EPErrorCode {
    public static final int SUCCESS = 0;

    /**
     * Catch-all client code at the base of the 1xxxx range.
     */
    public static final int CLIENT_UNKNOWN = 10000;

    /**
     * Catch-all server code; the server codes that follow use 201xx for users and 202xx for media.
     */
    public static final int SERVER_UNKNOWN = 20000;
    public static final int SERVER_MALFORMED_PHONE_NUMBER = 20005;
    public static final int SERVER_USER_NOT_EXIST = 20101;
    public static final int SERVER_USER_EXISTS = 20103;
    public static final int SERVER_TOKEN_EMPTY_OR_INVALID = 20104;

    public static final int SERVER_MD5_EXIST = 20201;
    public static final int SERVER_MEDIA_EXIST = 20202;
    public static final int SERVER_MEDIA_DELETED = 20206;
    public static final int SERVER_MEDIA_ERROR = 20209;
    public static final int SERVER_STREAM_SHARE_TOO_MUCH = 20308;
    public static final int SERVER_STREAM_REQUEST_TOO_MUCH = 20309;
    public static final int SERVER_STREAM_MEDIA_EXIST = 20315;

    /**
     * Stream codes in 203xx; 20308, 20309 and 20315 from the same range are declared above, next
     * to the media codes.
     */
    public static final int SERVER_STREAM_NOT_EXIST = 20301;
    public static final int SERVER_STREAM_NOT_MEMBER = 20302;
    public static final int STREAM_MEMBER_EXISTS_EXCEPTION = 20307;

    public static final int SERVER_SEARCH_QUERY_EMPTY = 20401;

    public static final int SERVER_FRIEND_EXISTS = 20501;
    public static final int SERVER_FRIEND_NOT_EXISTS = 20502;
    public static final int SERVER_FRIEND_REQUEST_EXISTS = 20503;
    public static final int SERVER_FRIEND_REQUEST_NOT_EXISTS = 20504;
    public static final int SERVER_FRIEND_REQUEST_SENT_DELETE = 20505;


    /**
     * Client codes grouped by thousands: 12xxx for network and response handling, 17xxx for
     * upload, 11xxx for input checks, 15xxx for media operations and 16xxx for preview.
     */
    public static final int CLIENT_NETWORK = 12001;
    public static final int CLIENT_SOCKET_TIMEOUT = 12101;
    public static final int CLIENT_PARSE_RESPONSE = 12201;
    public static final int CLIENT_EMPTY_RESPONSE = 12202;
    public static final int CLIENT_API = 12401;

    public static final int CLIENT_UPLOAD_CHUNK_INTERRUPT_BY_NETWORK_CHANGE = 17001;

    public static final int CLIENT_MOBILE_EMPTY = 11001;
    public static final int CLIENT_PASSWORD_EMPTY = 11002;
    public static final int CLIENT_NICK_NAME_EMPTY = 11003;
    public static final int CLIENT_AUTH_CODE_EMPTY = 11004;

    public static final int CLIENT_MOBILE_LENGTH = 11101;
    public static final int CLIENT_PASSWORD_LENGTH_SHORT = 11102;

    public static final int CLIENT_SHARE_LOCAL_MEDIA = 15001;
    public static final int CLIENT_OPERATE_NOT_MINE_MEDIA = 15002;
    public static final int CLIENT_ENCRYPT_LOCAL_MEDIA = 15003;

    public static final int CLIENT_NO_PREVIEW = 16001;

    /**
     * The private constructor keeps this class a holder of constants only.
     */
    private EPErrorCode() {
    }
}
