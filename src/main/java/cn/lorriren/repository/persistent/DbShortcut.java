package cn.lorriren.repository.persistent;

import java.util.List;

/**
 * A row of the DbShortcut table: one shortcut keyed by its uri, its id list kept as JSON text.
 */
public class DbShortcut {
    public String uri;
    public int type;
    public String name;
    public long createTime;
    public long idLong;
    public List<String> idStrList;
    public String idStr;
}
