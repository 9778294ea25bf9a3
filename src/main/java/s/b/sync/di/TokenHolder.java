/*
 * Takes a TokenStore at construction and declares no fields or methods.
 */
package s.b.sync.di;

import s.b.sync.api.TokenStore;

public class TokenHolder {
    public TokenHolder(TokenStore store) {
    }
}
