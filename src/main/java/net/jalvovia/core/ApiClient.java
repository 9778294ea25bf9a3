/*
 * Marker interface for the retrofit2 client type; it adds no methods.
 */
package net.jalvovia.core;

import com.bytedance.retrofit2.client.Client;

public interface ApiClient extends Client {
}
