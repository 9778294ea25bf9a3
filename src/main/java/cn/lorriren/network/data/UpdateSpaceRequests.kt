/*
 * Builds UpdateSpace bodies as NUpdateSpaceRequest companion extensions. Each one constructs a
 * request for the given space id, sets a single field from its argument and returns it, so a
 * caller changing two things sends two requests.
 */
package cn.lorriren.network.data

import cn.lorriren.network.entity.NUpdateSpaceRequest

/** The UpdateSpace bodies: each changes one thing of the space. */
fun NUpdateSpaceRequest.Companion.mute(spaceId: Long, mute: Boolean) = NUpdateSpaceRequest(spaceId).also { it.mute = mute }

fun NUpdateSpaceRequest.Companion.pin(spaceId: Long, pin: Boolean) = NUpdateSpaceRequest(spaceId).also { it.pin = pin }

fun NUpdateSpaceRequest.Companion.name(spaceId: Long, name: String) = NUpdateSpaceRequest(spaceId).also { it.name = name }

fun NUpdateSpaceRequest.Companion.nickName(spaceId: Long, nickname: String) =
    NUpdateSpaceRequest(spaceId).also { it.nickname = nickname }

/**
 * The new owner goes out as ownerId.
 */
fun NUpdateSpaceRequest.Companion.transferOwner(spaceId: Long, userId: Long) =
    NUpdateSpaceRequest(spaceId).also { it.ownerId = userId }

fun NUpdateSpaceRequest.Companion.deleteMembers(spaceId: Long, userIds: List<Long>) =
    NUpdateSpaceRequest(spaceId).also { it.deleteMemberIds = userIds }

fun NUpdateSpaceRequest.Companion.updateManagers(spaceId: Long, userIds: List<Long>) =
    NUpdateSpaceRequest(spaceId).also { it.managerIds = userIds }

/** The cover goes as text: a picture in base64, or whatever value the caller hands. */
fun NUpdateSpaceRequest.Companion.updateSpaceCover(spaceId: Long, cover: Any) =
    NUpdateSpaceRequest(spaceId).also { it.cover = cover.toString() }

fun NUpdateSpaceRequest.Companion.updateJoinSpacePermission(spaceId: Long, level: Int) =
    NUpdateSpaceRequest(spaceId).also { it.joinApplyPermission = level }

/**
 * The type is stored in permissionAddActivity, not in a field named for feeds.
 */
fun NUpdateSpaceRequest.Companion.permissionAddFeed(spaceId: Long, type: Int) =
    NUpdateSpaceRequest(spaceId).also { it.permissionAddActivity = type }
