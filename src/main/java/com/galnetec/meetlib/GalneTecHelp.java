/*
 * common encodes both JSON strings, appends them as query values to link and passes the result to
 * goGalneTec, which fires an ACTION_VIEW intent. Any exception inside common, including no app
 * able to open the link, is printed and swallowed.
 */
package com.galnetec.meetlib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.galnetec.meetlib.been.AppInfo;

/**
 * Builds the GalneTec request links and opens them in the wallet app.
 */
public class GalneTecHelp {

    public static String assembleAppInfo(AppInfo appInfo) {
        return JSONObject.toJSONString(appInfo);
    }

    /**
     * Opens link?params=...&info=... with both values encoded by Utils.encryption.
     */
    public static void common(Context context, String link, String paramsJson, String appInfoJson) {
        try {
            String uri = link + "?params=" + Utils.encryption(paramsJson) + "&info=" + Utils.encryption(appInfoJson);
            if (GalneTecManager.getInstance().isDebug) {
                Log.d(GalneTecManager.tag, "uri===> " + uri);
            }
            goGalneTec(context, Uri.parse(uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void goGalneTec(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets a non-Activity context, such as the application, start the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
