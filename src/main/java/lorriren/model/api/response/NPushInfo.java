/*
 * Holds an array of channel strings from a push-info reply.
 */
package lorriren.model.api.response;

public class NPushInfo {
    public String[] channel;
}
