/*
 * Callback with a single run method that takes no arguments and returns nothing.
 */
package net.jalvovia.core;

public interface Task {
    void run();
}
