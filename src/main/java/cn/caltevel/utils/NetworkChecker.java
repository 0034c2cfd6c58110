/*
 * Checks internet reachability by running one ping to a public host and treating exit status 0 as
 * reachable. The call blocks the calling thread until ping finishes.
 */
package cn.caltevel.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NetworkChecker {
    /**
     * 判断网络状态，返回boolean，true为网络正常
     */
    public static final boolean isNetworkReachable() {
        Process process = null;
        String result = null;
        boolean res = false;
        try {
            // -c 1 sends one packet and -w 100 sets ping's overall deadline.
            process = Runtime.getRuntime().exec(
                    "ping -c 1 -w 100 " + "www.baidu.com");// ping1次
            InputStream input = process.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            // Output is read to the end before waitFor so the child cannot stall on a full output
            // pipe; it is only logged.
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
            }
            Log.i("TTT", "result content : " + stringBuffer.toString());
            int status = process.waitFor();
            // Any non-zero exit, such as no reply, leaves res false.
            if (status == 0) {
                result = "successful~";
                res = true;
            } else {
                result = "failed~  cannot reach the IP address";
            }
        } catch (IOException e) {
            result = "failed~ IOException";
        } catch (InterruptedException e) {
            result = "failed~ InterruptedException";
        } finally {
            Log.i("TTT", "result = " + result);
            // All three streams are closed and the process destroyed on every outcome, including
            // exceptions.
            if (process != null) {
                try {
                    process.getInputStream().close();
                    process.getOutputStream().close();
                    process.getErrorStream().close();
                } catch (IOException e) {
                    Log.i("TTT", "close failed");
                }
                process.destroy();
            }
        }
        return res;
    }
}
