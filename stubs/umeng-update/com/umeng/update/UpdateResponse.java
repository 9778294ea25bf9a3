package com.umeng.update;

/**
 * Stand-in for the app-update SDK's description of a found update (served by no registry). No
 * update server is reachable, so none is ever made.
 */
public class UpdateResponse {
}
