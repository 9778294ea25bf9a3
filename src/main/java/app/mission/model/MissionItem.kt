/*
 * Shared base type of mission cards and tasks; it stores none of its constructor arguments.
 */
package app.mission.model

abstract class MissionItem(id: String, name: String, status: Int)
