package app.core.home.space.ui

import app.space.ui.SpaceMemberAdapter
import app.space.ui2.SpaceContextWrapperApi
import app.space.ui2.SpaceNavigatorProxy

/**
 * The member grid's tiles: add invites people, remove opens the remove page and more the whole
 * member list (page codes of PageType).
 */
class MemberActionListener(private val wrapper: SpaceContextWrapperApi) : SpaceMemberAdapter.MemberClickListener {
    override fun onRemoveClick() {
        SpaceNavigatorProxy.delegate?.openSpaceMemberList(wrapper, 4)
    }

    override fun onAddClick() {
        SpaceNavigatorProxy.delegate?.openInviteToShareSpace(wrapper)
    }

    override fun onMoreClick() {
        SpaceNavigatorProxy.delegate?.openSpaceMemberList(wrapper, 0)
    }
}
