/*
 * Opens assets through an Android AssetManager, but first checks the name extracted from the
 * requested path against an optional exclusion pattern and throws FileNotFoundException on a
 * match, so callers see an excluded asset as missing.
 */
package com.ss.android.ugc.effectmanager.algorithm;

import android.content.res.AssetManager;

import internal.common.support.text.StringBuilderHelper;
import internal.effect.sdk.platform.asset.path.CoroutineLauncher;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public final class AssetManagerWrapper {
    public final AssetManager assetManager;
    public final Pattern exclusionPattern;

    public AssetManagerWrapper(AssetManager assetManager, Pattern pattern) {
        this.assetManager = assetManager;
        this.exclusionPattern = pattern;
    }

    public InputStream openAsset(String str) throws IOException {
        String name = CoroutineLauncher.extractName(str);
        Pattern pattern = this.exclusionPattern;
        // matches() needs the whole extracted name to fit the pattern, while the full path is what
        // gets opened; a null pattern excludes nothing.
        if (pattern == null || !pattern.matcher(name).matches()) {
            // Mode 2 is AssetManager.ACCESS_STREAMING.
            return this.assetManager.open(str, 2);
        }
        throw new FileNotFoundException(StringBuilderHelper.concatStrings(str, " manually excluded by DownloadableModelSupport.exclusionPattern"));
    }
}
