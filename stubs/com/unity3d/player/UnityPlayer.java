package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player, which is not rebuilt here: it holds only the activity
 * that Unity runs in, as the plug-in reads it.
 */
public class UnityPlayer {
    public static Activity currentActivity;
}
