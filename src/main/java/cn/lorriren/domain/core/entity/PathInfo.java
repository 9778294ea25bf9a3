package cn.lorriren.domain.core.entity;

import java.util.List;

/**
 * The path config (path.json, newPath.json): the storage roots, and the folders under each root
 * whose photos show in the library and are backed up unless the user changes it.
 */
public class PathInfo {
    public List<String> root_paths;
    public List<Path> paths;

    public static class Path {
        /** Relative to a root, appended to it as it stands. */
        public String path;
        public boolean default_import;
    }
}
