package net.jalvovia.core;

/**
 * A network request as RequestContext and NetworkManager see it: requestInfo marks one whose
 * info is tracked.
 */
public class Request2 {
    public boolean requestInfo;
}
