/*
 * NResponse whose payload is a single NPeopleTargets.
 */
package lorriren.model.api.response;

public class NPeopleTargetsResponse extends NResponse {
    public NPeopleTargets data;
}
