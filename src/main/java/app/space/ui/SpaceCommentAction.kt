/*
 * Names the three kinds of comment action that ActionResult reports.
 */
package app.space.ui

enum class SpaceCommentAction {
    DELETE_FEED, DELETE_COMMENT, COMMENT
}
