// Stand-in for the script engine SDK's marker (no registry serves that SDK): a method that the
// engine's native code calls back.
package com.bytedance.vmsdk.jsbridge.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface CalledByNative {
}
