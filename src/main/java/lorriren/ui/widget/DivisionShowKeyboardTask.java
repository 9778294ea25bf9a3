package lorriren.ui.widget;

/** Opens the keyboard for a {@link DivisionInputView} once it has focus. */
final class DivisionShowKeyboardTask implements Runnable {
    private final DivisionInputView view;

    DivisionShowKeyboardTask(DivisionInputView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.showKeyboard();
    }
}
