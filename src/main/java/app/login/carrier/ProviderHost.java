/*
 * Empty host type; providers cast it to CarrierRequestManager to reach its event listener.
 */
package app.login.carrier;

public interface ProviderHost {
}
