// Stand-in for the web-bridge SDK's result model (no registry serves that SDK): what a method hands
// back to the page, as a map and as JSON.
package com.bytedance.sdk.xbridge.cn.registry.core.model.idl;

import java.util.Map;
import org.json.JSONObject;

public interface XBaseResultModel {
    Map<String, Object> convert();

    JSONObject toJSON();
}
