/*
 * Pairs an introduction with a suggested feed.
 */
package lorriren.model.data;

public class NewFeed {
    public Introduction introduction;
    public Feed suggestion;
}
