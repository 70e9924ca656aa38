/*
 * Logging helpers that prefix each message with the calling method, file and line, and use the
 * caller's file name as the tag. isLoggable returns false, so every log method returns at once and
 * nothing is written. The caller details live in static fields that updateCaller fills just before
 * createLog reads them, so the two must run in that order within one call.
 */
package com.wellenia.brother.utils;

import android.util.Log;

public class L {

    public static String fileName;
    public static String methodName;
    public static int lineNumber;

    public static String createLog(String log) {
        StringBuffer buffer = new StringBuffer();
        buffer
                .append(methodName)
                .append("(")
                .append(fileName)
                .append(":")
                .append(lineNumber)
                .append(")")
                .append(log);
        return buffer.toString();
    }

    public static void updateCaller(StackTraceElement[] callStack) {

        // Index 1 is used because the trace comes from a Throwable made inside a log method: index
        // 0 is that log method and index 1 is its caller.
        fileName = callStack[1].getFileName();
        methodName = callStack[1].getMethodName();
        lineNumber = callStack[1].getLineNumber();
    }

    public static boolean isLoggable() {
        return false;
    }

    public static void logWtf(String log) {
        if (!isLoggable()) {
            return;
        }
        updateCaller(new Throwable().getStackTrace());
        Log.wtf(fileName, createLog(log));
    }

    public static void logError(String log) {
        if (!isLoggable()) {
            return;
        }
        updateCaller(new Throwable().getStackTrace());
        Log.e(fileName, createLog(log));
    }

    public static void logWarn(String log) {
        if (!isLoggable()) {
            return;
        }
        updateCaller(new Throwable().getStackTrace());
        Log.w(fileName, createLog(log));
    }

    public static void logInfo(String log) {
        if (!isLoggable()) {
            return;
        }
        updateCaller(new Throwable().getStackTrace());
        Log.i(fileName, createLog(log));
    }

    public static void logDebug(String log) {
        if (!isLoggable()) {
            return;
        }
        updateCaller(new Throwable().getStackTrace());
        Log.d(fileName, createLog(log));
    }

    public static void logVerbose(String log) {
        if (!isLoggable()) {
            return;
        }
        updateCaller(new Throwable().getStackTrace());
        Log.v(fileName, createLog(log));
    }


}
