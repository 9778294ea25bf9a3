package app.net.impl;

/**
 * The network client that the push start-up sets in the processes that have none of their own.
 */
public class DefaultNetWorkClient {
}
