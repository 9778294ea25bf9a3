/*
 * Proves that FileLockHelper.isFirstLock answers false promptly when another OS process already
 * holds the lock file. The test starts this same class in a separate JVM through main. It waits
 * for that process's "locked" line, so the lock is surely held. It then calls isFirstLock on a
 * worker thread with a ten-second bound, so a lock attempt that blocks fails the test instead of
 * hanging it.
 */
package app.filelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileLockHelperTest {

    /** The other process: holds the lock on the given file until its input closes. */
    public static void main(String[] args) throws Exception {
        // The file lock belongs to this JVM and is released when it exits. Printing only after
        // lock() returns tells the parent the lock is held, and read() keeps the process alive
        // until its input closes or it is destroyed.
        new RandomAccessFile(args[0], "rw").getChannel().lock();
        System.out.println("locked");
        System.in.read();
    }

    @Test
    public void aSecondProcessIsToldAtOnceThatItIsNotFirst() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File lockFile = new File(context.getFilesDir(), "push_message_db.lock");
        lockFile.getParentFile().mkdirs();
        lockFile.createNewFile();
        // Uses the same java binary and classpath as the test JVM so the child can load this
        // class; the lock file's path becomes args[0].
        Process holder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), FileLockHelperTest.class.getName(),
                lockFile.getPath()).start();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            // readLine blocks until the child has the lock, so the check below cannot run ahead of
            // it.
            assertEquals("locked", new BufferedReader(new InputStreamReader(holder.getInputStream())).readLine());
            Future<Boolean> first = executor.submit(() -> new FileLockHelper().isFirstLock(context));
            assertFalse(first.get(10, TimeUnit.SECONDS));
        } finally {
            // Destroying the child releases its lock even when an assertion above fails.
            holder.destroy();
            executor.shutdown();
        }
    }
}
