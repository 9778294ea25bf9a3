package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK's text part of a message (served by no registry). */
public class TextObject {
    public String text;
}
