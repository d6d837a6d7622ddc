/*
 * Gathers static client helpers: a camera barcode scan action, CSS padding conversion, random
 * version-4 UUID generation, a base64 data-URI image check, log level setting and string joining.
 * The camera action sends each scan result to the server as a hardware event through CheetahRPC.
 * The UUID builder depends on the private byteToHexChars and the HEX_DIGITS table to render each
 * byte as two upper-case hex digits.
 */
package com.welririx.xstoremgwt.client.util;

import com.google.gwt.user.client.Random;
import com.welririx.xstoremgwt.client.IXMViewFactory;
import com.welririx.xstoremgwt.client.XmobI18N;
import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.rpc.CheetahRPC;
import com.welririx.xstoremgwt.client.widgets.gwtext.AlertDialogEnhanced;
import com.welririx.xstoremgwt.plugin.camerabarcodescanner.IScanner;
import com.welririx.xstoremgwt.plugin.camerabarcodescanner.ScannerOptions;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public class Util {

    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5', '6', '7',
                    '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
      };

    /**
     * Handheld views scan in portrait and all other views in landscape. The result display
     * duration is set to 500.
     */
    public static final Runnable STD_CAMERA_BARCODE_SCAN = () -> {

          ScannerOptions scannerOpts = new ScannerOptions();
          scannerOpts.setOrientation(XstoreM_GWT.getViewFactory().getViewFormFactor() == IXMViewFactory.ViewFormFactor.HANDHELD
                          ? "portrait" : "landscape");
          scannerOpts.setResultDisplayDuration(500);

          XstoreM_GWT.CAMERA_SCANNER.scan(scannerOpts, new IScanner.IScannerCallback() {
              @Override
              public void onFailure(String argError) {
                  new AlertDialogEnhanced(XmobI18N.get("error_cameraScanner"), argError).show();
              }

              @Override
              public void onSuccess(String argResult, String argFormat, boolean argCancelled) {

                  // A cancelled scan returns early, so nothing is sent to the server.
                  if (argCancelled) {
                      return;
                  }

                  Map<String, byte[]> eventData = new HashMap<>();
                  // The result and its format are sent as raw bytes under the keys "barcode" and
                  // "barcodeType", in an event named "CordovaCameraBarcodeScanner".
                  eventData.put("barcode", argResult.getBytes());
                  eventData.put("barcodeType", argFormat.getBytes());

                  CheetahRPC.INSTANCE.processHardwareEvent("CordovaCameraBarcodeScanner", eventData);

              }
          });
      };

    /**
     * Converts padding values in the form '10, 0, 20, 15' to '10px 0px 20px 15px '
     */
    public static String convertToCssPadding(String argPaddingString) {
        // Example: "10, 0, 20, 15" splits into four parts, and each part is trimmed and suffixed,
        // giving "10px 0px 20px 15px " with a trailing space. An empty input gives "px ".
        String[] paddingVals = argPaddingString.split(",");
        StringBuilder sb = new StringBuilder();

        for (String pad : paddingVals) {
            sb.append(pad.trim());
            sb.append("px ");
        }

        return sb.toString();
    }

    /**
     * Generate and return a random UUID (some of the bit settings reproduced from
     * java.util.UUID)
     */
    public static String generateRandomUUID() {
        byte[] uuidBytes = new byte[16];

        //First generate 16 random bytes
        for (int i = 0; i < 4; i++) { //We'll get 4 bytes at a time from the GWT random number generator... ints being 32-bit
            // Each of the four ints supplies four bytes, most significant byte first, which fills
            // all 16 bytes.
            int randInt = Random.nextInt();
            int idx = i * 4;
            uuidBytes[idx] = (byte) (randInt >>> 24);
            uuidBytes[idx + 1] = (byte) (randInt >>> 16);
            uuidBytes[idx + 2] = (byte) (randInt >>> 8);
            uuidBytes[idx + 3] = (byte) randInt;
        }

        // Set the version (4) in byte 6 so that it's version 4 in the UUID for what we've done to get the random bytes
        uuidBytes[6] &= 0x0f;
        // The low nibble is kept and the high nibble is set to 4, marking version 4. For example,
        // 0xA7 becomes 0x47.
        uuidBytes[6] |= 0x40;
        // Set the variant (2) in 8 so that it's the variant it looks like we're useing as java.util.UUID
        uuidBytes[8] &= 0x3f;
        // The top two bits become 10. For example, 0xF3 becomes 0xB3.
        uuidBytes[8] |= 0x80;

        //Build the string representation
        //        UUID
        //        xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx

        StringBuilder sb = new StringBuilder();

        //8 chars
        for (int i = 0; i < 4; i++) {
            // Byte groups of 4, 2, 2, 2 and 6 give the 8-4-4-4-12 hex layout, which is 36
            // characters including the dashes.
            sb.append(byteToHexChars(uuidBytes[i]));
        }
        sb.append("-");

        //4 chars
        for (int i = 4; i < 6; i++) {
            sb.append(byteToHexChars(uuidBytes[i]));
        }
        sb.append("-");

        //4 chars
        for (int i = 6; i < 8; i++) {
            sb.append(byteToHexChars(uuidBytes[i]));
        }
        sb.append("-");

        //4 chars
        for (int i = 8; i < 10; i++) {
            sb.append(byteToHexChars(uuidBytes[i]));
        }
        sb.append("-");

        //12 chars
        for (int i = 10; i < 16; i++) {
            sb.append(byteToHexChars(uuidBytes[i]));
        }

        String uuid = sb.toString();

        return uuid;
    }

    /**
     * Simple possession test to see if we have a data URI that is likely to be safe to use as an image.
     */
    public static boolean isSafeDataImageUri(String argImageDataUriStr) {

        boolean safe = true;

        String[] parts = argImageDataUriStr.split(",");

        // The string passes only if it contains exactly one comma and the part before the comma
        // ends in ";base64". Because split drops trailing empty strings, an input that ends in a
        // comma gives one part and fails.
        if (parts.length == 2 && parts[0].endsWith(";base64")) {

            String base64data = parts[1];

            for (int i = 0; safe && i < base64data.length(); i++) {
                char ch = base64data.charAt(i);

                // The range '/' to '9' covers '/' and the digits. Any other character, such as a
                // quote or a space, returns false at once.
                if ((ch >= 'A' && ch <= 'Z')
                                || (ch >= 'a' && ch <= 'z')
                                || (ch >= '/' && ch <= '9')
                                || ch == '+'
                                || ch == '=') {
                    continue;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }

        return true;
    }

    public static void setClientAppLogLevel(Level argLogLevel) {

        // The root logger is the one named "". Its handlers get the same level, so records at that
        // level are not filtered out by a stricter handler.
        Logger rootLogger = LogManager.getLogManager().getLogger("");

        rootLogger.setLevel(argLogLevel);

        Arrays.stream(rootLogger.getHandlers()).forEach(h -> h.setLevel(argLogLevel));
    }

    /**
     * The delimiter goes only between elements, so "a", "b", "c" joined with "," gives "a,b,c". An
     * empty iterable gives "".
     */
    public static String stringJoin(CharSequence argDelimiter, Iterable<? extends CharSequence> argSeqs) {
        boolean didFirst = false;
        StringBuilder sb = new StringBuilder();

        for (CharSequence chSeq : argSeqs) {
            if (didFirst) {
                sb.append(argDelimiter);
            }
            didFirst = true;
            sb.append(chSeq);
        }

        return sb.toString();
    }

    private static char[] byteToHexChars(byte argByte) {
        // Masking turns a negative byte such as -1 into 255, so both indexes are 15 ('F') instead
        // of a negative index.
        int unsignedByte = argByte & 0xff;

        char[] buf = new char[2];

        buf[0] = HEX_DIGITS[(unsignedByte >>> 4)];
        buf[1] = HEX_DIGITS[unsignedByte & 0x0F];

        return buf;
    }

}
