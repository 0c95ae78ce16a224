package com.lib.data

/**
 * The special gear block of a recharge list, as the server sends it. No screen reads its fields.
 */
class SpecialGearVo
