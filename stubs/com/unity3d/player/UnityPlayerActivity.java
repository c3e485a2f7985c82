package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's UnityPlayerActivity, the game's activity: a plain Activity here.
 */
public class UnityPlayerActivity extends Activity {
}
