/*
 * Holds a log tag, a package-private constructor and a nested IOException subclass,
 * InstallPluginException, with no further behavior.
 */
package com.bytedance.frameworks.plugin.refactor;

import java.io.IOException;

public class PluginInstaller {
	private static final String TAG = PluginInstaller.class.getSimpleName();

	PluginInstaller() {
	}

	public static class InstallPluginException extends IOException {
	}
}
