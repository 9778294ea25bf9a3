/*
 * Edit-mode and checked flags pushed onto a grid cell's media view.
 */
package app.asset.query

class EditInfo(@JvmField val editable: Boolean, @JvmField val checked: Boolean)
