/*
 * Finds a native library file inside the app's installed APKs by its lib/<abi>/<name> entry path,
 * and lists which ABI folders hold a library of a given name. getApkPaths supplies the base APK
 * path followed by any split APK paths, and both lookups walk that list in order. findLibrary
 * returns the still-open ZipFile together with the matching entry, so the caller owns that ZipFile
 * and must close it. findSupportedAbis scans every entry of each APK it can open and gathers the
 * distinct ABI names.
 */
package device.info2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CloudCvInfo implements LibraryLookup.LibraryFinder {

    /**
     * Pairs an open APK archive with one of its entries so the entry's bytes can be read later;
     * closing zipFile is the holder's job.
     */
    public static class LibraryEntry {

        public ZipFile zipFile;

        public ZipEntry entry;

        public LibraryEntry(ZipFile zipFile, ZipEntry entry) {
            this.zipFile = zipFile;
            this.entry = entry;
        }
    }

    @Override
    public final LibraryEntry findLibrary(Context context, String[] abis, String name, LookupListener listener) {
        // APKs are searched in the order getApkPaths returns, so a match in the base APK wins over
        // the same entry in a split.
        for (String apkPath : getApkPaths(context)) {
            ZipFile zipFile = null;
            // Up to five attempts to open the APK
            for (int attempt = 0; attempt < 5; attempt++) {
                // A failed open is retried silently; if all five attempts fail, zipFile stays null
                // and this APK is skipped.
                try {
                    // Mode 1 is ZipFile.OPEN_READ.
                    zipFile = new ZipFile(new File(apkPath), 1);
                    break;
                } catch (IOException e) {
                }
            }
            if (zipFile != null) {
                for (int round = 0; round < 5; round++) {
                    // Earlier ABIs in the array take priority: for abis {"arm64-v8a",
                    // "armeabi-v7a"} and name "libfoo.so", lib/arm64-v8a/libfoo.so is tried first
                    // and returned if present.
                    for (String abi : abis) {
                        // File.separatorChar is '/' on Android, the same separator zip entry names
                        // use.
                        String entryName = "lib" + File.separatorChar + abi + File.separatorChar + name;
                        String.format(Locale.US, "Looking for %s in APK %s...", entryName, apkPath);
                        ZipEntry entry = zipFile.getEntry(entryName);
                        if (entry != null) {
                            // The archive is left open because the returned entry can only be read
                            // through it.
                            return new LibraryEntry(zipFile, entry);
                        }
                    }
                }
                // Closing happens only when no ABI matched in this APK; close errors are ignored.
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    // The base APK followed by any split APKs.
    public final String[] getApkPaths(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // splitSourceDirs exists only from API 21, so older devices get the base APK alone, as
        // does a null or empty split list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] splitSourceDirs = applicationInfo.splitSourceDirs;
            if (splitSourceDirs != null && splitSourceDirs.length != 0) {
                String[] apkPaths = new String[splitSourceDirs.length + 1];
                apkPaths[0] = applicationInfo.sourceDir;
                System.arraycopy(splitSourceDirs, 0, apkPaths, 1, splitSourceDirs.length);
                return apkPaths;
            }
        }
        return new String[]{applicationInfo.sourceDir};
    }

    public final String[] findSupportedAbis(Context context, String name) {
        // The group matches exactly one path segment between lib/ and the name, so
        // lib/x86/libfoo.so yields x86; name is inserted as a regex, so a '.' in it matches any
        // character.
        Pattern compile = Pattern.compile("lib" + File.separatorChar + "([^" + File.separatorChar + "]*)" + File.separatorChar + name);
        Set<String> hashSet = new HashSet<>();
        for (String apkPath : getApkPaths(context)) {
            ZipFile zipFile;
            try {
                zipFile = new ZipFile(new File(apkPath), 1);
            } catch (IOException e) {
                // An APK that cannot be opened is skipped without retry, unlike in findLibrary.
                continue;
            }
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                Matcher matcher = compile.matcher(entries.nextElement().getName());
                if (matcher.matches()) {
                    hashSet.add(matcher.group(1));
                }
            }
        }
        // Order follows HashSet iteration and carries no meaning; an empty array means no ABI
        // folder held the library.
        return hashSet.toArray(new String[hashSet.size()]);
    }
}
