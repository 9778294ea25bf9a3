package device.info2;

import android.content.Context;

/**
 * Finding a native library inside the installed APKs.
 */
public interface LibraryLookup {

    /** Looks for the library file name under each of the given ABIs. */
    interface LibraryFinder {
        CloudCvInfo.LibraryEntry findLibrary(Context context, String[] abis, String name, LookupListener listener);
    }
}
