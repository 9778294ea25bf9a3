package cn.lorriren.presentation.ui.widgets.bottom;

import app.space.SpaceContext;

/**
 * Implemented by types that take a data item together with the MenuState it is shown under.
 */
public interface IMenuStateable<Data> {

    void setData(Data data, SpaceContext menuState);
}
