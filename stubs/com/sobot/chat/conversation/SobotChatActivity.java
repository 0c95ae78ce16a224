// Stand-in for the Sobot SDK's chat screen: the stand-in launcher (SobotChatLauncher) opens it as an
// empty screen, since the customer-service chat cannot be had here; the app also checks whether an
// activity is this one.
package com.sobot.chat.conversation;

import android.app.Activity;

public class SobotChatActivity extends Activity {
}
