package lorriren.xeditor.filter;

/**
 * Where the prettify tool's filter list and its renderer take the filters from.
 */
public interface FilterSource {
}
