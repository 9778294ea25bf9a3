package lorriren;

import solid.ui.flow.Stage;

/** What a stage hands its scene changes to: it puts the next scene in place and says when it is done. */
public interface StagePresenter {

    void performTransition(Transition transition, TransitionController.Mode mode, TransitionController.Listener listener);

    /** Makes the presenter of a stage. */
    interface StageFactory {
        StagePresenter create(Stage stage);
    }
}
