/*
 * Enumerates address families: unspecified, IPv4 and IPv6.
 */
package net.zalrorix.httpdns;

public enum AddressFamily {
    /**
     * 未指定
     */
    ADDRESS_FAMILY_UNSPECIFIED,
    /**
     * IPv4
     */
    ADDRESS_FAMILY_IPV4,
    /**
     * IPv6
     */
    ADDRESS_FAMILY_IPV6;
}
