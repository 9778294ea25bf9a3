/*
 * Enumerates the view modes, each flagged by whether it allows choosing; only ViewOnly reports
 * false.
 */
package lorriren.ui.view;

public enum ViewMode {
    ViewChoice(true),
    ViewOnly(false),
    ChoiceOnly(true),
    PickChoice(true);

    private boolean supportChoice;

    ViewMode(boolean supportChoice) {
        this.supportChoice = supportChoice;
    }

    public boolean supportChoice() {
        return supportChoice;
    }
}
