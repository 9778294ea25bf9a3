// Stand-in for the script engine SDK's module manager (no registry serves that SDK): the modules
// that a worker's script may call; a worker made without one passes null.
package com.bytedance.vmsdk.jsbridge;

public class JSModuleManager {
}
