/*
 * Java side of the bridge between the Unity game and the login and payment SDK. Each callback
 * turns one SDK outcome into a message for the game object named by GAME_OBJECT, passing a text
 * argument: a JSON object, "true" or "false", or an empty string. The name of each message matches
 * the Java method that sends it, so renaming a method here also means renaming the matching
 * handler in the game. getMetaString, showToast and GetLoginTypeId are plain helpers the game can
 * call, and exitByUnity is the one call that also closes the activity.
 */
package com.privozo.zombies;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's activity as Unity calls into it; every message to the game goes through
 * UnityPlayer.UnitySendMessage to one game object.
 */
public class UnityPlayerActivity extends Activity
{
    /**
     * Name of the Unity object that receives every UnitySendMessage sent from this class, so it
     * must match an object that exists in the loaded scene.
     */
    public static final String GAME_OBJECT = "SDKManager";

    private static final int LOGIN_TYPE_ID = 1;

    public void login()
    {
    }

    public String getMetaString(String key)
    {
        try
        {
            // Reads a manifest meta-data entry of this app. The result is null when the key is
            // absent, and the catch also returns null if the package lookup fails.
            return getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString(key);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return null;
        }
    }

    public void showToast(final String message)
    {
        // Toast needs a thread with a Looper, so the toast is posted to the UI thread; this lets
        // Unity call showToast from its own thread.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(UnityPlayerActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public int GetLoginTypeId()
    {
        // Always 1. The game receives this value through the call and cannot change it.
        return LOGIN_TYPE_ID;
    }

    /**
     * Tells the game the login: {"type": typeId, keys[i]: values[i], ...}.
     */
    public void sdkLoginSuccess(int typeId, String[] keys, String[] values)
    {
        // values must be at least as long as keys. A later key overwrites an earlier one of the
        // same name, including "type". Example: typeId 1, keys {"uid"} and values {"7"} give
        // {"type":1,"uid":"7"}.
        JSONObject json = new JSONObject();
        try
        {
            json.put("type", typeId);
            for (int i = 0; i < keys.length; i++)
            {
                // With org.json, putting a null value removes the key, so a null value leaves that
                // key out of the message.
                json.put(keys[i], values[i]);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Sent even after a JSONException, carrying whatever pairs were added before the failure.
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "sdkLoginSuccess", json.toString());
    }

    public void switchAccountSuccess(boolean success)
    {
        // The argument reaches the game as the text "true" or "false".
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "switchAccountSuccess", String.valueOf(success));
    }

    public void PaySuccess()
    {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "PaySuccess", "");
    }

    public void exitPay()
    {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "exitPay", "");
    }

    public void exitByUnity()
    {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "exitByUnity", "");
        // finish() comes after the message is queued, so the game is told before the activity
        // closes.
        finish();
    }
}
