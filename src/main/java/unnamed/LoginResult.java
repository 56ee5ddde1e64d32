package unnamed;

/**
 * Answer of LOG_IN: the session token and the user's profile. vipExpire is in milliseconds.
 */
public final class LoginResult {
    public String token;
    public String userId;
    public String userName;
    public String avatar;
    public String displayName;
    public boolean isVip;
    public long vipExpire;
    public String msgCode;
}
