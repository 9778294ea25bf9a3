/*
 * Decides whether the current process is the first to hold an exclusive lock on a fixed file in
 * the app's files directory. A single shared instance keeps the lock and its open file in fields.
 * isFirstLock makes sure the file exists and calls tryLock, which reports true only while a valid
 * lock is held. unlock releases the lock and closes the file.
 */
package app.filelock;

import android.content.Context;

import app.hook.reflect.DebugLog;
import app.process4.ProcessUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

public class FileLockHelper {
    private static final String TAG = "FileLockHelper";

    /**
     * Volatile, so the double-checked creation in getInstance never hands another thread a partly
     * built instance.
     */
    public static volatile FileLockHelper sInstance;
    public FileLock fileLock;
    public RandomAccessFile lockFileHandle;

    public static FileLockHelper getInstance() {
        if (sInstance == null) {
            synchronized (FileLockHelper.class) {
                if (sInstance == null)
                    sInstance = new FileLockHelper();
            }
        }
        return sInstance;
    }

    /**
     * Returns false on every path. Both fields keep their references after the release and the
     * closes.
     */
    public boolean unlock() {
        if (fileLock != null) {
            try {
                fileLock.release();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    fileLock.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (lockFileHandle != null) {
                    try {
                        lockFileHandle.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return false;
    }

    public boolean isFirstLock(Context context) {
        try {
            File mLockFile = new File(context.getFilesDir(), "push_message_db.lock");

            // A directory at this path would make createNewFile fail. delete only succeeds if that
            // directory is empty.
            if (mLockFile.isDirectory()) {
                mLockFile.delete();
            }
            if (!mLockFile.exists()) {
                mLockFile.createNewFile();
            }

            boolean sIsFirst = tryLock(mLockFile);
            if(DebugLog.enabled) {
                DebugLog.log(TAG, "isFirstLockFile: sIsFirst = " + sIsFirst + "  process = " + ProcessUtils.getCurrentProcessName(context) + mLockFile.getPath());
            }
            return sIsFirst;
        } catch (Throwable e) {
            e.printStackTrace();

            return false;
        }
    }

    public final boolean tryLock(File lockFile) {

        // A missing file gives false without opening a handle.
        if (!lockFile.exists()) {

            return false;
        }

        try {
            lockFileHandle = new RandomAccessFile(lockFile, "rwd");
            // tryLock() gives null at once while another holder has the lock. Exclusive locks need
            // a writable channel, hence the "rw" part of the mode.
            FileLock flock = lockFileHandle.getChannel().tryLock();
            if (flock != null) {
                fileLock = flock;
            }
            // fileLock may still hold a lock from an earlier call, so a null result gives true if
            // that older lock is still valid.
            if (fileLock == null || !fileLock.isValid()) {
                return false;
            } else {
                return true;
            }
        } catch (Throwable e) {
            // EAGAIN means the lock is already held elsewhere; not worth a stack trace
            boolean isEagain = ((e instanceof IOException)
                    && (e.getMessage().contains("fcntl failed: EAGAIN")));
            // Any other failure is printed, and the result is still false.
            if (!isEagain) {
                e.printStackTrace();
            }
            return false;
        }
    }
}
