package lorriren.ui.feature.preview;

import androidx.fragment.app.Fragment;

/** A preview shown over a host screen; bound to the host, it takes the host's activity results. */
public abstract class PreviewHostFragment extends Fragment implements ActivityResultListener {
    public void bindHost(ActivityResultHost host) {
        host.setResultListener(this);
    }
}
