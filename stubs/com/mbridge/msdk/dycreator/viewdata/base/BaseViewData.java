// Stand-in for Mintegral's BaseViewData (view data of a dynamic splash view; carries its effect
// data, e.g. the countdown).
package com.mbridge.msdk.dycreator.viewdata.base;

public class BaseViewData {
    private final EffectData effectData = new EffectData();

    public EffectData getEffectData() {
        return effectData;
    }

    public static class EffectData {
        private int currentCountDown;

        public int getCurrentCountDown() {
            return currentCountDown;
        }
    }
}
