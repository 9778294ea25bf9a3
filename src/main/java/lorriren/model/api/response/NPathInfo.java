/*
 * Path settings: a list of NPath entries, each holding a tag id, name, icon, path, import flags
 * and priority, plus a list of root path strings.
 */
package lorriren.model.api.response;

import java.util.List;

public class NPathInfo {
    public static final class NPath {
        public long tagId;
        public String name;
        public String icon;
        public String path;
        public boolean editable;
        public boolean defaultImport;
        public boolean recommendImport;
        public int priority;
    }
    public List<NPath> paths;
    public List<String> rootPaths;
}
