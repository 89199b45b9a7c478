/*
 * Checks the camera and microphone permissions and asks the system for only the ones not yet
 * granted, all in one request under REQUEST_CODE. When both are already held, no request is made.
 * setContext must run before requestPermission, because both the check and the request go through
 * the stored activity.
 */
package com.solnotec.hall;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Asks at run time for the dangerous permissions that live streaming uses: the camera and the
 * microphone.
 */
public class PermissionRequest {
    private static final int REQUEST_CODE = 1001;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private static Cocos2dxActivity context;

    public static void setContext(Cocos2dxActivity context_) {
        context = context_;
    }

    public static void requestPermission() {
        List<String> missing = new ArrayList<String>();
        for (String permission : PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Because only missing permissions are collected, a user who already granted the camera is
        // asked for the microphone alone. With both granted the list stays empty and no dialog
        // opens.
        if (!missing.isEmpty()) {
            Log.d("PermissionRequest", "asking for " + missing);
            context.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
