/*
 * Logs an error under the BlazeLauncher tag; a null message prints as "null".
 */
package com.norvatro.blazelauncher.system;

import android.util.Log;

public class ErrorLogger {

	public static void log(Throwable error) {
		Log.e("BlazeLauncher", String.valueOf(error.getMessage()), error);
	}
}
