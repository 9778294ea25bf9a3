/*
 * Page modes; SET_MANAGER and MANAGER_LIST change how SpaceMemberViewModel loads members.
 */
package app.space.ui

enum class PageType{
    MEMBER_LIST,
    SET_MANAGER,
    MANAGER_LIST,
    TRANSFER_OWNER,
    REMOVE_MEMBER
}
