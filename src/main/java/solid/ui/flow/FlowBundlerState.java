/*
 * Builds the Flow from a saved Bundle or from a default path, and writes its backstack back into a
 * Bundle. restore must run once before save, because save reads the flow that restore creates.
 */
package solid.ui.flow;

import android.os.Bundle;

import flow.Backstack;
import flow.Flow;
import flow.Flow.Listener;
import flow.Parcer;

import solid.util.PreconditionUtils;

public class FlowBundlerState {
    /**
     * Bundle key for the current backstack.
     */
    private static final String FLOW_KEY = "flow_key";
    private final Object defaultPath;
    private final Listener listener;
    private final Parcer<Object> parcer;
    private Flow flow;


    public FlowBundlerState(Object defaultPath, Listener listener,
            Parcer<Object> parcer) {
        this.listener = listener;
        this.defaultPath = defaultPath;
        this.parcer = parcer;
    }

    public Stages restore(Bundle bundle) {
        // Throws if restore has already been called on this instance.
        PreconditionUtils.checkArgument(flow == null, "Flow already created.");
        Backstack backstack;
        // A null bundle, or one without the key, starts from the default path.
        if (bundle == null || !bundle.containsKey(FLOW_KEY)) {
            backstack = Backstack.fromUpChain(defaultPath);
        } else {
            backstack = Backstack.from(bundle.getParcelable(FLOW_KEY), parcer);
        }
        flow = new Flow(backstack, listener);

        return new Stages(flow);
    }


    public void save(Bundle bundle) {
        Backstack backstack = flow.getBackstack();
        // Only a non-null backstack is written, under the same key that restore reads.
        if (backstack != null) {
            bundle.putParcelable(FLOW_KEY, backstack.getParcelable(parcer));
        }
    }

}
