package app.account.usecase;

import app.sync.PushFailureResult;

import java.util.ArrayList;
import java.util.List;

/**
 * What the server answered to posted sync actions: the ids it took and the ones it rejected.
 */
public class SyncResult {
    public List<Long> successIds = new ArrayList<>();
    public List<PushFailureResult> failures = new ArrayList<>();
}
