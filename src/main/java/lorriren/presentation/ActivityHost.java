package lorriren.presentation;

import lorriren.ui.ScreenHostImpl;

/**
 * The ControllerContext that lorriren.ui.base.BaseAppCompatActivity gives its delegate.
 */
public interface ActivityHost extends ControllerContext {
    @Override
    default ScreenHost createHost() {
        return new ScreenHostImpl(getActivity());
    }
}
