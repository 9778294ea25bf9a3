package com.bytedance.retrofit2.client;

/** Stand-in for the network SDK's header (no registry serves that SDK): a name and its value. */
public final class Header {
    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
