package lorriren.model.data;

import java.util.List;

/**
 * One page of a server list and the pagination that leads to the next page.
 */
public final class PagedList<T> {
    public final List<T> list;
    public final Pagination pagination;

    public PagedList(List<T> list, Pagination pagination) {
        this.list = list;
        this.pagination = pagination;
    }
}
