package app.onekey.result;

/**
 * The answer of one carrier one-click request: its code and message, which request it answers
 * (requestType: 1 the phone number, 2 the login token), the SIM it was made for, and the result
 * type and level that the disabled-carrier path fills in.
 */
public class CarrierResult {
    public String code;
    public String message;
    public int requestType;
    public int subId;
    public int resultType;
    public int level;
}
