/*
 * Stateless helpers for checking phone numbers, formatting money and dates, hashing a file, making
 * order numbers and converting map coordinates between two coordinate systems.
 */
package com.peldenia.hzyp.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * String and number helpers.
 */
public class StringUtil {

    /** 11-digit mainland-China mobile number. */
    public static boolean isPhoneNum(String phone) {
        // The pattern needs a 1, then a digit from 3 to 9, then nine more digits, for 11
        // characters in all. A second digit of 2, or any extra character, fails.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /** Exactly two decimals; NaN and infinities give "0.00". */
    public static String twoDecimalPoint(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0.00";
        }
        // Locale.US keeps the decimal separator a dot in every locale; for example, 3 gives
        // "3.00".
        return String.format(Locale.US, "%.2f", value);
    }

    /** Current month as yyyy-MM. */
    public static String getCurYearAndMonth() {
        return new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
    }

    /** Lowercase hex MD5 of the file; "" when it cannot be read to the end. */
    public static String getMd5ByFile(File file) throws FileNotFoundException {
        // A file that cannot be opened throws FileNotFoundException to the caller instead of
        // returning "".
        FileInputStream in = new FileInputStream(file);
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md5.update(buffer, 0, len);
            }
            // BigInteger drops leading zero bytes, so %032x pads the value back to the full 32 hex
            // digits of a 16-byte digest.
            return String.format("%032x", new BigInteger(1, md5.digest()));
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Unique order number: MMddHHmmss plus five random digits. */
    public static String getOutTradeNo() {
        String time = new SimpleDateFormat("MMddHHmmss", Locale.US).format(new Date());
        // The result has 15 digits: ten from the clock and nextInt(100000) padded to five, so 42
        // becomes 00042.
        return time + String.format(Locale.US, "%05d", new Random().nextInt(100000));
    }

    /** GCJ-02 (Gaode) to BD-09 (Baidu); returns {lng, lat}. */
    public static double[] gaoDeToBaidu(double lng, double lat) {
        double xPi = Math.PI * 3000.0 / 180.0;
        // Converts the point to polar form and nudges the radius and the angle by small sine and
        // cosine terms of the input. It then converts back and adds fixed offsets, and the result
        // array is ordered {lng, lat} like the arguments.
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi);
        return new double[]{z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006};
    }
}
