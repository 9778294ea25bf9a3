package com.bytedance.ttnet;

import org.json.JSONObject;

/** Stand-in for the network SDK's event sink (no registry serves that SDK). */
public interface ITTNetEventListener {
    void onEvent(String name, JSONObject params);
}
