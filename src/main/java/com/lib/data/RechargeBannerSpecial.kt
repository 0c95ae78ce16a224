package com.lib.data

/**
 * The special banner block of a recharge list, as the server sends it. No screen reads its
 * fields.
 */
class RechargeBannerSpecial
