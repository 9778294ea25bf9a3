/*
 * Stand-in for the resource-update SDK's local package model (no registry serves that SDK): what the
 * SDK reports once the packages already on the device are loaded. No caller reads a member of it.
 */
package com.bytedance.geckox.model;

public class LocalPackageModel {
}
