/*
 * Holds one mutable, process-wide listener of type e.a, null until assigned.
 */
package app.auth.ui

import g.a.g0.a.n.r.e

object SpanListenerHolder {
    var listener: e.a? = null
}
