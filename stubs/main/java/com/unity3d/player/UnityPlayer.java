package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unity engine's player (the engine is not part of this project): the one call
 * the project makes. Each message to the game is printed and kept, so that a run can read what
 * the game was told.
 */
public class UnityPlayer {

    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Nothing reaches a game object here, unlike Unity, whose UnitySendMessage calls the named
     * method on the named GameObject in the running scene.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        System.out.println("[Unity] " + line);
        messages.add(line);
    }
}
