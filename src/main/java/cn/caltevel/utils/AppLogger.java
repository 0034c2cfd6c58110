/*
 * Static methods take a message at info, warning, error or debug level; each body performs no
 * action.
 */
package cn.caltevel.utils;

public class AppLogger
{
    public static void logInfo(String msg)
    {
    }

    public static void logWarning(String msg)
    {
    }

    public static void logError(String msg)
    {
    }

    public static void logDebug(String msg)
    {
    }
}
