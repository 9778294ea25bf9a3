package cn.lorriren.network.entity

/**
 * The signed-in user's own profile as the server sends it; no caller reads a field yet.
 */
class NUserSelfProfile
