/*
 * Formats a byte count with two decimals. It divides by powers of 1024 but moves to the next unit
 * once the value reaches 1000 of the current one.
 */
package com.tallatix.av.weplate.format;

import java.text.DecimalFormat;

public class FileSizeFormatter {
    public static String formatSize(long size) {
        DecimalFormat format = new DecimalFormat("#0.00");
        // Zero is shown in kB, while other sizes under 1000 are shown in B. Negative sizes also
        // take the B branch.
        if (size == 0) {
            return "0.00kB";
        } else if (size < 1000) {
            // below 1000 bytes
            return format.format((double) size) + "B";
        } else if (size < 1024 * 1000) {
            // below 1000kB
            return format.format((double) size / 1024) + "kB";
        } else if (size < 1024 * 1024 * 1000) {
            // below 1000MB
            return format.format((double) size / (1024 * 1024)) + "MB";
        } else {
            // 1000MB and above
            return format.format((double) size / (1024 * 1024 * 1024)) + "GB";
        }
    }
}
