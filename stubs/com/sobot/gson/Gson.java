// Stand-in for the copy of Gson that the Sobot SDK ships under com.sobot.gson: delegates to the
// served com.google.gson library.
package com.sobot.gson;

public final class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
