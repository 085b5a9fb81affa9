/*
 * Writes a tagged log line with the message framed between marker lines, choosing the Android log
 * priority from the type constant passed in.
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.util.Log;

public class Logger {

    /**
     * Type codes for Log. They are package-private, so callers outside this package pass the raw
     * numbers.
     */
    static final int TYPE_SUCCESS = 1;
    static final int TYPE_INFO = 0;
    static final int TYPE_ERROR = -1;


    public static void Log(int type, String tag, String message) {


            switch (type) {

                case TYPE_SUCCESS:

                    Log.e(tag, "\n" + "Message:::::::" + "\n" + message + "\n" + ":::::::" + "Message");

                    break;

                case TYPE_INFO:

                    Log.d(tag, "\n" + "Message:::::::" + "\n" + message + "\n" + ":::::::" + "Message");

                    break;


                case TYPE_ERROR:

                    Log.w(tag, "\n" + "Message:::::::" + "\n" + message + "\n" + ":::::::" + "Message");

                    break;

                // Unknown type values log at debug priority, the same as TYPE_INFO.
                default:

                    Log.d(tag, "\n" + "Message:::::::" + "\n" + message + "\n" + ":::::::" + "Message");


                    break;
            }
    }
}
