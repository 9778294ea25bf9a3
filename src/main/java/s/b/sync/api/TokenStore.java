/*
 * Contract for reading and replacing a single stored token string.
 */
package s.b.sync.api;

public interface TokenStore {
    String getToken();

    void setToken(String token);
}
