/*
 * Groups app-wide helpers: reading text from raw resources, checking connectivity, clearing login
 * state, reading the Google services ID and testing the API level for beacon support. Its context,
 * preferences, navigator and connectivity manager are injected, which AppUtils_ does by assigning
 * them in init_.
 */
package hk.com.fenvolor.mrm.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import hk.com.fenvolor.mrm.Prefs_;
import hk.com.fenvolor.mrm.bean.Navigator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EBean
public class AppUtils {

    @RootContext
    Context mContext;
    @Pref
    Prefs_ mPrefs;
    @Bean
    Navigator mNavigator;
    @SystemService
    ConnectivityManager mConnectivityManager;

    /**
     * 讀取res/raw內的文字檔案
     *
     * @param fileId
     * @return 檔案內容，讀取失敗時為null
     */
    public String readRawTextFile(int fileId) {
        // Throws for an unknown id before the try block, so that case is never turned into a null
        // return.
        InputStream inputStream = mContext.getResources().openRawResource(fileId);
        InputStreamReader isr = new InputStreamReader(inputStream);
        BufferedReader br = new BufferedReader(isr);
        StringBuilder text = new StringBuilder();
        String line;
        String result = null;
        try {
            while ((line = br.readLine()) != null) {
                text.append(line);
                // Appends a newline after every line, so a file holding "a\nb" comes back as
                // "a\nb\n", and an empty file gives "" rather than null.
                text.append('\n');
            }
            result = text.toString();
        } catch (IOException e) {
        } finally {
            try {
                // Closing the outer reader also closes the resource stream beneath it.
                br.close();
            } catch (IOException e) {
            }
        }
        return result;
    }

    /**
     * 判斷網路連線是否正常
     *
     * @return 網路是否連線
     */
    public boolean isOnline() {
        NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline here.
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    /**
     * 登出
     */
    public void logout() {
        // Resets the login and activation flags and blanks the user ID, token and email; apply
        // writes them asynchronously.
        mPrefs.edit()
                .login().put(false)
                .activated().put(false)
                .userId().put("")
                .token().put("")
                .email().put("")
                .apply();
        mNavigator.reset();
    }

    public String getGSFID() {
        String result = null;
        Uri URI = Uri.parse("content://com.google.android.gsf.gservices");
        String ID_KEY = "android_id";
        String[] params = {ID_KEY};
        Cursor c = mContext.getContentResolver().query(URI, null, null, params, null);
        if (c == null)
            return null;
        // The ID is expected in the second column of the first row; an empty result or a narrower
        // cursor gives null.
        if (!c.moveToFirst() || c.getColumnCount() < 2) {
            c.close();
            return null;
        }
        try {
            // Parses the value as a decimal long and returns it in hex, so "255" becomes "ff". A
            // non-numeric or null value throws NumberFormatException, which gives null; the
            // finally block closes the cursor.
            result = Long.toHexString(Long.parseLong(c.getString(1)));
            return result;
        } catch (NumberFormatException e) {
            return null;
        } finally {
            c.close();
        }
    }

    public boolean hasBeacon() {
        // True on API level 18 (Jelly Bean MR2) and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
