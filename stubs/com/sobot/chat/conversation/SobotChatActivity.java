// Stand-in for the Sobot SDK's chat screen (the app only checks whether an activity is this one;
// the stand-in SDK never opens it).
package com.sobot.chat.conversation;

import android.app.Activity;

public class SobotChatActivity extends Activity {
}
