// Stand-in for Google Play services' AppSetIdInfo (an app set id and its scope: 1 = app,
// 2 = developer).
package com.google.android.gms.appset;

public class AppSetIdInfo {
    static final int SCOPE_APP = 1;

    private final String id;
    private final int scope;

    AppSetIdInfo(String id, int scope) {
        this.id = id;
        this.scope = scope;
    }

    public String getId() {
        return id;
    }

    public int getScope() {
        return scope;
    }
}
