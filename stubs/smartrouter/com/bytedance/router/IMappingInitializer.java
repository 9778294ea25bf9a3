package com.bytedance.router;

import java.util.Map;

/**
 * Stand-in for the URL router SDK's route-table hook (no registry serves that SDK): a generated
 * mapping class puts its route paths and the activity class names they open into the map.
 */
public interface IMappingInitializer {

    void init(Map<String, String> map);
}
