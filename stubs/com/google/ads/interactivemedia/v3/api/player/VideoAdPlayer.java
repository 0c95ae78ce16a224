// Stand-in for Google IMA's VideoAdPlayer (the player an AdDisplayContainer plays ads in). The
// stand-in SDK plays no ad, so it calls none of the player's methods.
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {
}
