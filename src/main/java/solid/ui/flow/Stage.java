/*
 * Screen host that handles back, up and activity results, moves between screens through go, and
 * exposes its views and Context.
 */
package solid.ui.flow;

import android.content.Context;
import android.view.ViewGroup;

import flow.Flow;

public interface Stage extends HandlesBack, HandlesResult, HandlesUp {

    void go(Screen scene, Flow.Direction direction, Flow.Callback callback);

    ViewGroup getTransitionContainer();

    ViewGroup getSceneView();

    Context getContext();
}
