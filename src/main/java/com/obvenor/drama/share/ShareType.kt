/*
 * Lists the share destinations, each with a display tag and a string id; the two non-app actions
 * use 98 and 99.
 */
package com.obvenor.drama.share

enum class ShareType(val tag: String, val id: String) {
    FB("Facebook","1"),
    X("X", "2"),
    WA("Whatsapp", "3"),
    LINE("Line","4"),
    INS("Instagram","5"),
    FB_MSGR("Facebook_Messenger", "6"),
    SNAP("Snapchat","7"),
    KAKAO("Kakao_Talk","8"),
    COPY("copy_link", "98"),
    MORE("more", "99")
}
