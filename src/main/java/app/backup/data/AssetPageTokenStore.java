/*
 * Persists one string token in the database's user-state table under a fixed key. A null stored
 * row, a null stored value and a null token passed to setToken all map to an empty string.
 */
package app.backup.data;

import cn.lorriren.repository.DbUserState;
import cn.lorriren.repository.persistent.SpaceDatabase;

import s.b.sync.api.TokenStore;

public class AssetPageTokenStore implements TokenStore {
    public SpaceDatabase database;
    private final String assetPageTokenKey = "assetPageToken";

    public AssetPageTokenStore(SpaceDatabase database) {
        this.database = database;
    }

    @Override
    public String getToken() {
        DbUserState state = database.userStateDao().query(assetPageTokenKey);
        if (state == null) {
            // A missing row reads as an empty string, the same as a stored empty or null value.
            return "";
        } else {
            return state.value == null ? "" : state.value;
        }
    }

    @Override
    public void setToken(String token) {
        DbUserState state = new DbUserState();
        state.key = assetPageTokenKey;
        // Null is stored as an empty string, so getToken can never return null.
        state.value = token == null ? "" : token;
        database.userStateDao().insert(state);
    }
}
