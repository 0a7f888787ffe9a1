/*
 * Static helpers for the networking layer: reading a stream into bytes or UTF-8 text, filling
 * request templates with app and device values, building a slash-separated user-agent string and
 * listing local non-loopback addresses. Template filling and the user agent both read shared
 * static fields of AppSettings, so their output reflects whatever values were set there before the
 * call.
 */
package com.meltalio.ambjriscore.net;

import android.os.Build;

import com.meltalio.ambjriscore.BaseActivity;
import com.meltalio.ambjriscore.util.AppSettings;
import com.meltalio.ambjriscore.util.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class TemplateHelper {

    /**
     * Reads until end of stream in 16 KB chunks, then closes the stream, so the caller must not
     * use it afterwards.
     */
    public static byte[] readBytes(final InputStream is) throws IOException {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final byte[] readBuffer = new byte[16 * 1024];
        int bytesRead;
        while ((bytesRead = is.read(readBuffer, 0, readBuffer.length)) != -1) {
            // Only the first bytesRead bytes of the buffer are new; writing the whole buffer would
            // append leftover bytes from an earlier chunk.
            baos.write(readBuffer, 0, bytesRead);
        }
        baos.flush();
        is.close();

        return baos.toByteArray();
    }

    // Replaces the $-placeholders in the given template with the current app and device values.
    public static String resolvePlaceholders(final String data) {

        // Null and empty templates both yield null, not an empty string.
        if (data == null || "".equals(data)) {
            return null;
        }

        String output = data;

        // Each placeholder is replaced at every occurrence, in this fixed order; the contains
        // check only skips building a new string when the token is absent.
        if (output.contains("$ABI")) {
            output = output.replace("$ABI", AppSettings.abi);
        }
        if (output.contains(AppSettings.KABI_TOKEN)) {
            output = output.replace(AppSettings.KABI_TOKEN, AppSettings.getKernelAbi());
        }
        if (output.contains("$LANGUAGE")) {
            output = output.replace("$LANGUAGE", AppSettings.isHidden);
        }
        if (output.contains("$ACTIVE_USER")) {
            // With no active user set, the placeholder becomes "0".
            final String noUser = "0";
            output = output.replace("$ACTIVE_USER", AppSettings.activeUser != null ? AppSettings.activeUser : noUser);
        }
        if (output.contains(AppSettings.ACTIVE_TOKEN)) {
            output = output.replace(AppSettings.ACTIVE_TOKEN, AppSettings.activeId);
        }
        if (output.contains("$DEVICEID")) {
            // When the device id is null or empty, $DEVICEID is left in the output unchanged.
            if (AppSettings.deviceId != null && !"".equals(AppSettings.deviceId))
                output = output.replace("$DEVICEID", AppSettings.deviceId);
        }
        if (output.contains(AppSettings.DEVICE_TOKEN)) {
            if (AppSettings.hasDevice) {
                output = output.replace(AppSettings.DEVICE_TOKEN, AppSettings.deviceName);
            } else {
                // Without a device, the literal "/$DEVICE" is removed together with its leading
                // slash, so "a/$DEVICE/b" becomes "a/b" rather than leaving an empty path segment.
                output = output.replace("/$DEVICE", "");
            }

        }
        if (output.contains("$PLAINPAY")) {
            // The installed check is rendered as the literal string "true" or "false".
            output = output.replace("$PLAINPAY", BaseActivity.isPlainPayInstalled() ? "true" : "false");
        }

        if (output.contains("$TKNVRT")) {
            output = output.replace("$TKNVRT", BaseActivity.getFlagString());
        }

        if (output.contains("$VERSION")) {
            output = output.replace("$VERSION", AppSettings.version);
        }

        if (output.contains("$OS")) {
            output = output.replace("$OS", "android");
        }

        // Coordinates are only filled in when both lie below the configured bound
        if (output.contains(AppSettings.LAT_TOKEN) && (AppSettings.lastLatitude < AppSettings.UNSET_COORD && AppSettings.lastLongitude < AppSettings.UNSET_COORD)) {
            output = output.replace(AppSettings.LAT_TOKEN, Double.toString(AppSettings.lastLatitude));
        }

        // The same two-coordinate condition as for latitude, so the latitude and longitude tokens
        // are either both filled or both left in place.
        if (output.contains(AppSettings.LON_TOKEN) && (AppSettings.lastLatitude < AppSettings.UNSET_COORD && AppSettings.lastLongitude < AppSettings.UNSET_COORD)) {
            output = output.replace(AppSettings.LON_TOKEN, Double.toString(AppSettings.lastLongitude));
        }

        if (output.contains("$BIOMETRIC")) {
            output = output.replace("$BIOMETRIC", Utils.getAuthLevel());
        }

        return output;
    }

    // Slash-separated app and device description, with angle brackets removed.
    public static String buildUserAgent() {
        final String DIVIDER = "/";
        // Fields in order are app id, version, brand, model, OS name, OS version, build number,
        // device name or fallback, and Bluetooth name, each joined by "/".
        final StringBuilder sb = new StringBuilder();
        sb.append(AppSettings.appId).append(DIVIDER).append(AppSettings.version).append(DIVIDER);
        sb.append(Utils.stripSlashes(Build.BRAND)).append(DIVIDER).append(Utils.stripSlashes(Build.MODEL)).append(DIVIDER);
        sb.append(Utils.stripSlashes(System.getProperty("os.name"))).append(DIVIDER).append(Utils.stripSlashes(System.getProperty("os.version"))).append(DIVIDER);
        sb.append(AppSettings.buildNumber).append(DIVIDER);
        if (AppSettings.hasDevice)
            sb.append(AppSettings.deviceName);
        else
            sb.append(AppSettings.fallbackDevice);

        // Slashes are removed from the Bluetooth name so it cannot add extra "/"-separated fields
        // to the result.
        sb.append(DIVIDER).append(Utils.getBluetoothName().replaceAll("[\\/]", ""));

        String userAgent = sb.toString();
        // Runs on the finished string, so angle brackets are removed from every field, including
        // the app id and device name.
        userAgent = userAgent.replaceAll("[<>]", "");
        return userAgent;
    }

    /**
     * Appends the host address of every non-loopback address on every interface, with no separator
     * between them; a SocketException yields an empty string.
     */
    public static String getLocalIpAddresses() {
        try {
            final StringBuilder iplist = new StringBuilder();
            for (final Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                for (final Enumeration<InetAddress> eAddr = en.nextElement().getInetAddresses(); eAddr.hasMoreElements(); ) {
                    final InetAddress inetAddress = eAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        iplist.append(inetAddress.getHostAddress().toString());
                    }
                }
            }
            return iplist.toString();
        } catch (final SocketException ex) {
            return "";
        }
    }

    /**
     * Decodes the stream as UTF-8 in 1024-character chunks and returns the full text; a null
     * stream gives an empty string.
     */
    public static String readText(final InputStream input) throws IOException {
        if (input != null) {
            final Writer writer = new StringWriter();

            final char[] buffer = new char[1024];
            try {
                final Reader reader = new BufferedReader(
                        new InputStreamReader(input, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                // Closing in finally means the stream is closed even when decoding or reading
                // throws.
                input.close();
            }
            return writer.toString();
        } else {
            return "";
        }
    }

}
