/*
 * Declares the view contract this presenter receives; it has no members.
 */
package synorio.presenter

interface SynoRioView {
}
