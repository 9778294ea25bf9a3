/*
 * Classifies a handshake as unknown, a resumed session, or a full negotiation.
 */
package net.zalrorix.httpdns;

public enum HandshakeType {
    /**
     * 未知
     */
    HANDSHAKE_UNKNOWN,
    /**
     * 简短握手，复用已有会话的加密参数
     */
    HANDSHAKE_RESUME,
    /**
     * 完整握手，需要重新协商生成加密参数
     */
    HANDSHAKE_FULL;
}
