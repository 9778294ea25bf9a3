package cn.lorriren.network.entity

import g.l.c.c0.b

/**
 * A nullable Boolean has three states: true, false or null.
 */
class NCheckInPushRequest(
    @b("checkin_push")
    val checkinPush: Boolean?
) {
    companion object
}
