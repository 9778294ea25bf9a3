package lorriren.model.data;

/**
 * Where recognition of the local media stands: idle, working, or waiting for a network or Wi-Fi.
 */
public enum CVState {
    IDLE, WORKING, WAIT_NETWORK, WAIT_WIFI
}
