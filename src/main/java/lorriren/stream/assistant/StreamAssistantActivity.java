/*
 * Declares the assistant screen's activity; its body is empty, so everything comes from
 * BaseActivity2.
 */
package lorriren.stream.assistant;

import lorriren.AssistantPresenter;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.presentation.ui.BaseScreen;

public class StreamAssistantActivity extends BaseActivity2<AssistantPresenter, BaseScreen> {
}
