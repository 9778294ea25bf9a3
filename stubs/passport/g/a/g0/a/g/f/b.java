package g.a.g0.a.g.f;

/**
 * Stand-in for the sign-in SDK's answer to a binding request (served by no registry, under its
 * shrunk name): on a failure, the service's message.
 */
public class b {
    public String errorMsg;
}
