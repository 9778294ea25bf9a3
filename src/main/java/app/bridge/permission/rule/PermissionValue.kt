/*
 * Empty type stored per namespace in PermissionRegistry.
 */
package app.bridge.permission.rule

class PermissionValue
