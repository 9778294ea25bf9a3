/*
 * Declares no methods, so implementing it adds a type but no behavior.
 */
package network.client;

public interface NetworkTag {

}
