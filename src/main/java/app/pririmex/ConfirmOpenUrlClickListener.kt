package app.pririmex

import app.space.ui2.SpaceContextWrapperApi
import s.b.b.a.popup.PopButton

/**
 * The second button of a normal popup: like the first, it closes the popup and opens its own link.
 */
class ConfirmOpenUrlClickListener(context1: SpaceContextWrapperApi, button: PopButton) :
    OpenUrlClickListener(context1, button)
