package search.store;

import platform.runtime.AppRuntime;

public class FtsHolder {
    public FtsStore store = new FtsStore(AppRuntime.Globals.appContext);
}
