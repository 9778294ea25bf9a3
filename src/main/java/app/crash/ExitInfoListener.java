package app.crash;

import android.app.ApplicationExitInfo;

public interface ExitInfoListener {

    void onAppExit(ApplicationExitInfo applicationExitInfo);

}
