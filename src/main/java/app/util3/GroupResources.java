/*
 * Holds a single compile-time int constant, group_weeks, which is copied into code that references
 * it.
 */
package app.util3;

public final class GroupResources {

    public static final int group_weeks=0x7f030002;
}
