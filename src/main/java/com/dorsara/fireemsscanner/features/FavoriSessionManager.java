package com.dorsara.fireemsscanner.features;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Wraps the "Dorsara" preferences and the private "favoriler" file. sharedStart must be called
 * before the device id methods, since pref and editor stay null until then.
 */
public class FavoriSessionManager {
    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Sharedpref file name
    private static final String PREFER_NAME = "Dorsara";

    // All Shared Preferences Keys

    public static final String DEVICE_ID = "deviceId";

    // Constructor
    public FavoriSessionManager(Context context) {
        this._context = context;
    }

    public void sharedStart() {
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }



    public void setDeviceId(String DeviceId) {
        // Storing device id in pref
        editor.putString(DEVICE_ID, DeviceId);

        // commit changes
        editor.commit();
    }

    public String getDeviceId() {
        // Returns an empty string when no device id has been stored.
        return pref.getString(DEVICE_ID,"");
    }

    public boolean AddFavori(String fav) {
        FileOutputStream outputStream;
        fav=fav.trim();
        try {
            // MODE_PRIVATE replaces the file on every call, so it only ever holds the latest value
            // passed in.
            outputStream = _context.openFileOutput("favoriler", Context.MODE_PRIVATE); // openFileOutput(String,int) - gets a
            // pseudofile handle
            // Takes a byte array rather than string
            outputStream.write(fav.getBytes());
            outputStream.close();
        } catch (IOException e) {
            // On a write failure the caller gets false.
            return false;
        }
        return true;    }

    public String getFavoriDetails() {
        String temp = "";
        try {
            FileInputStream file = _context.openFileInput("favoriler");
            InputStreamReader in = new InputStreamReader(file);
            // Finally we create BufferedReader using InputStreamReader
            BufferedReader br = new BufferedReader(in);
            // Only the first line is read. An empty file yields null, and a missing file ends in
            // the empty string below.
            temp = br.readLine();
            file.close();
            return temp;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }


        return "";
    }
}
