package app.bridge.impl

import app.privacy.impl.network.DefaultNetworkClient

val DefaultNetworkClientFactory: () -> DefaultNetworkClient = { DefaultNetworkClient() }
