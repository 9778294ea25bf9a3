/*
 * Creates a new DefaultNetworkClient on each call, and AppFetchMethodImpl uses it lazily.
 */
package app.bridge.impl

import app.network.DefaultNetworkClient

val DefaultNetworkClientFactory: () -> DefaultNetworkClient = { DefaultNetworkClient() }
