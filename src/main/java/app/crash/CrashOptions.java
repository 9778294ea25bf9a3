/*
 * Empty class with no fields, used only as an options type.
 */
package app.crash;

public class CrashOptions {
}
