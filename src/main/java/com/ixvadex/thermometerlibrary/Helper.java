/*
 * Helper stores each widget's WidgetStyle in the "thermometer_preferences" store as Base64 text of
 * Java serialization. The write side goes through ObjectToString and the read side through
 * ObjectFromString, so both depend on the same class shape. readfileToJsonObject reads a whole
 * file through readFile and hands the text to Gson via jSonToObject. unzipFromAssets copies each
 * entry of a zip in the app's assets into files under a directory derived from the app's file
 * storage path. calculateFahrenheit and getIcon turn a temperature into a whole-degree value and a
 * drawable resource id, as NotificationService does before posting.
 */
package com.ixvadex.thermometerlibrary;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import biz.source_code.base64Coder.Base64Coder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixvadex.thermometer.R;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Helper {
  double latitude;
  double longitude;

  // flag for GPS status
  boolean isGPSEnabled = false;

  // flag for network status
  boolean isNetworkEnabled = false;

  boolean canGetLocation = false;

  Location location;

  // Declaring a Location Manager
  protected LocationManager locationManager;

  /**
   * Returns the WidgetStyle stored for appWidgetId, or null when the key is absent or empty or
   * when decoding throws IOException or ClassNotFoundException. The key is the fixed prefix
   * followed by the id in decimal, so widget 7 reads "STRING_FROM_OBJECT_WIDGETSTYLE7" and each
   * widget has its own entry. The default "" sends a missing key to the length-0 branch. A stored
   * object of another class would make the cast throw ClassCastException, which is not caught
   * here.
   */
  public WidgetStyle readWidgetStyleStringFromSharedPreferences(Context context, int appWidgetId) {
    String encodedWidgetStyle = context.getSharedPreferences("thermometer_preferences", Context.MODE_PRIVATE).getString("STRING_FROM_OBJECT_WIDGETSTYLE" + appWidgetId, "");
    if (encodedWidgetStyle == null) {
      Log.e("Thermometer", "Helper readWidgetStyleStringFromSharedPreferences jsonStringWidgetStyle is null");
      return null;
    } else if (encodedWidgetStyle.length() == 0) {
      Log.e("Thermometer", "Helper readWidgetStyleStringFromSharedPreferences jsonStringWidgetStyle length is 0");
      return null;
    } else {
      try {
        // The stored text is Base64 of Java serialization, not JSON. WidgetStyle must stay
        // serializable and compatible with the class that wrote the value.
        return (WidgetStyle) ObjectFromString(encodedWidgetStyle);
      } catch (IOException e) {
        e.printStackTrace();
      } catch (ClassNotFoundException e) {
        e.printStackTrace();
      }
    }
    // Both caught failures fall through to here, so callers get the same null for a corrupt entry
    // as for a missing one.
    return null;
  }

  /**
   * Serializes value with ObjectToString and stores the text under the same per-widget key the
   * reader builds, so the writer and the reader must pass the same appWidgetId. WidgetStyle
   * compiles as a Serializable argument, but its fields must also be serializable at run time, or
   * writeObject throws NotSerializableException, which is an IOException.
   */
  public void writeWidgetStyleStringIntoSharedPreferences(Context context, WidgetStyle value, int appWidgetId) {
    SharedPreferences settings = context.getSharedPreferences("thermometer_preferences", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    String encodedWidgetStyle = null;
    try {
      encodedWidgetStyle = ObjectToString(value);
    } catch (IOException e) {
      e.printStackTrace();
    }
    // If serialization threw, encodedWidgetStyle is still null here, and SharedPreferences treats
    // putString with null as remove, so the widget's earlier style is deleted and the reader then
    // returns null.
    editor.putString("STRING_FROM_OBJECT_WIDGETSTYLE" + appWidgetId, encodedWidgetStyle);
    // commit writes on the calling thread before returning; its boolean result is ignored here.
    editor.commit();
  }

  /**
   * Writes object with Java serialization into memory and returns the bytes as Base64 text, which
   * fits in a preference string. A null object is written as a serialized null reference, which
   * ObjectFromString reads back as null.
   */
  public static String ObjectToString(Serializable object) throws IOException {
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
    objectOutputStream.writeObject(object);
    // Closing before toByteArray flushes the stream's buffered block data; reading the array first
    // could miss the tail of the object.
    objectOutputStream.close();
    return new String(Base64Coder.encode(byteArrayOutputStream.toByteArray()));
  }

  /**
   * Reverses ObjectToString by decoding the Base64 text and reading one serialized object, whose
   * class must be loadable here or ClassNotFoundException is thrown. Bytes without a serialization
   * header make the ObjectInputStream constructor throw StreamCorruptedException, an IOException.
   * Only the first object is read.
   */
  public static Object ObjectFromString(String encodedObject) throws IOException, ClassNotFoundException {
    byte[] decodedObject = Base64Coder.decode(encodedObject);
    ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(decodedObject));
    Object object = objectInputStream.readObject();
    objectInputStream.close();
    return object;
  }

  /**
   * Reads the whole file and parses it as JSON into objectClass. The bytes are decoded with the
   * platform default charset, which is UTF-8 on Android. A file that can't be read gives null.
   */
  public static Object readfileToJsonObject(String fileNameFullPath, Class objectClass) throws IOException {
    byte[] readFile = readFile(fileNameFullPath);
    // A parse failure in jSonToObject also gives null, so null covers both cases; only an
    // IOException from closing the file escapes.
    return readFile == null ? null : jSonToObject(new String(readFile), objectClass);
  }

  /**
   * Parses jsonString into an objectClass instance with a default Gson. Any exception Gson throws,
   * such as a syntax error, is printed and turned into null; empty text also yields null, because
   * Gson returns null at end of input.
   */
  public static Object jSonToObject(String jsonString, Class objectClass) {
    Gson gson = new GsonBuilder().create();
    Object obj = null;
    try {
      obj = gson.fromJson(jsonString, objectClass);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return obj;
  }

  /**
   * Logs the path and delegates to the File overload, which holds the rules for missing files and
   * errors.
   */
  public static byte[] readFile(String fileName) throws IOException {
    File rFile = new File(fileName);
    Log.d("Thermometer", "HelperFile readFile rFile=" + rFile);
    return readFile(rFile);
  }

  /**
   * Returns the file's bytes, or null when the file does not exist or can't be read, because chunk
   * is set only after both checks pass. A SecurityException or IOException while reading is
   * printed rather than thrown, and chunk is then returned as it stands: null if the failure came
   * before allocation, otherwise the buffer with whatever had been read. Only close can throw out
   * of here.
   */
  public static byte[] readFile(File rFile) throws IOException {
    byte[] chunk = null;
    FileInputStream fileInputStream = null;
    try {
      if (rFile.exists() && rFile.canRead()) {
        fileInputStream = new FileInputStream(rFile);
        // The buffer length is taken from available() at open time. The loop below reads into this
        // same buffer until a read gives no bytes, which an empty buffer gives at once.
        chunk = new byte[fileInputStream.available()];
        while (fileInputStream.read(chunk) > 0) {
          ;
        }
        // The finally block still runs before this value is returned, so the stream is closed on
        // the success path too.
        return chunk;
      }
    } catch (SecurityException securityException) {
      securityException.printStackTrace();
    } catch (IOException iOException) {
      iOException.printStackTrace();
    } finally {
      // fileInputStream is null when the checks failed or the constructor threw, leaving nothing
      // to close.
      if (fileInputStream != null) {
        fileInputStream.close();
      }
    }
    return chunk;
  }

  /**
   * Opens the named asset as a zip and writes each entry under a directory built from the app's
   * file path for that name, creating directories as needed and replacing existing files. The
   * outer catch takes any exception, IOException included, and only logs it. Callers therefore see
   * no failure although the method declares IOException, and entries written before the failure
   * stay on disk.
   */
  public static void unzipFromAssets(Context context, String zipFilePathinsideAsset) throws IOException {

    try {
      InputStream fin = context.getAssets().open(zipFilePathinsideAsset);
      // The same 64 bytes size the input buffer, the output buffer and the copy array; this
      // affects speed, not the result.
      int BUFFER_SIZE = 64;
      ZipInputStream zin = new ZipInputStream(new BufferedInputStream(fin, BUFFER_SIZE));
      ZipEntry ze = null;
      try {
        while ((ze = zin.getNextEntry()) != null) {
          // The target directory is the asset's file path with its last 20 characters cut off

          File assetFileUnzipped = context.getFileStreamPath(zipFilePathinsideAsset);
          // A path shorter than 20 characters makes substring throw
          // StringIndexOutOfBoundsException, which ends the whole unzip through the outer catch.
          // The same directory is recomputed for each entry.
          String unzippedDir = assetFileUnzipped.getPath().substring(0, assetFileUnzipped.getPath().length() - 20);

          // The entry name is appended with no separator added, so entries land inside unzippedDir
          // only when the cut path ends in a separator; an entry named sub/a.txt becomes
          // unzippedDir followed directly by sub/a.txt.
          String path = unzippedDir + ze.getName();
          File unzippedFile = new File(path);

          // Directory entries only create the directory; file entries also create any missing
          // parent, because a zip need not list a folder before its files.
          if (ze.isDirectory()) {
            if (!unzippedFile.isDirectory()) {
              unzippedFile.mkdirs();
            }
          } else {
            File parentDir = unzippedFile.getParentFile();
            if (parentDir != null && !parentDir.isDirectory()) {
              parentDir.mkdirs();
            }

            // append is false, so an existing file at this path is truncated and replaced.
            FileOutputStream fout = new FileOutputStream(unzippedFile, false);
            BufferedOutputStream bufferedOut = new BufferedOutputStream(fout, BUFFER_SIZE);
            try {
              byte[] bytesIn = new byte[BUFFER_SIZE];
              int read = 0;
              // read returns -1 at the end of the current entry, not of the whole archive, so this
              // copies exactly one entry before getNextEntry moves on.
              while ((read = zin.read(bytesIn, 0, BUFFER_SIZE)) != -1) {
                bufferedOut.write(bytesIn, 0, read);
              }
              // If the copy throws, this is skipped, but the finally below still flushes and
              // closes the output and the outer finally closes the zip.
              zin.closeEntry();
            } finally {
              bufferedOut.flush();
              bufferedOut.close();
            }
          }

        }
      } finally {
        zin.close();
      }
    } catch (Exception e) {
      Log.e("Thermometer", "Unzip exception", e);
    }
  }

  /**
   * Converts Celsius to Fahrenheit as C × 1.8 + 32 in double, then casts to int, which drops the
   * fraction toward zero. For 37 °C this gives 66.6 + 32 = 98.6 and returns 98; for -20.5 °C it
   * gives -4.9 and returns -4.
   */
  public static int calculateFahrenheit(float tempCelsius) {
    int tempFahrenheit;
    tempFahrenheit = (int) ((tempCelsius * 1.8) + 32);
    return tempFahrenheit;
  }

  /**
   * Maps a whole-degree value to a drawable resource id by exact match: -45 through 119 each have
   * their own icon, and any other value falls to icon_120. Negative values use the names ending in
   * an underscore, so -3 gives icon_3_ while 3 gives icon_3. The caller passes whichever unit it
   * displays, so the same icon is chosen for 20 °C as for 20 °F.
   */
  public static int getIcon(int temperature) {
    int icon_res = 0;

    if (temperature == -45) {
      icon_res = R.drawable.icon_45_;
    } else if (temperature == -44) {
      icon_res = R.drawable.icon_44_;
    } else if (temperature == -43) {
      icon_res = R.drawable.icon_43_;
    } else if (temperature == -42) {
      icon_res = R.drawable.icon_42_;
    } else if (temperature == -41) {
      icon_res = R.drawable.icon_41_;
    } else if (temperature == -40) {
      icon_res = R.drawable.icon_40_;
    } else if (temperature == -39) {
      icon_res = R.drawable.icon_39_;
    } else if (temperature == -38) {
      icon_res = R.drawable.icon_38_;
    } else if (temperature == -37) {
      icon_res = R.drawable.icon_37_;
    } else if (temperature == -36) {
      icon_res = R.drawable.icon_36_;
    } else if (temperature == -35) {
      icon_res = R.drawable.icon_35_;
    } else if (temperature == -34) {
      icon_res = R.drawable.icon_34_;
    } else if (temperature == -33) {
      icon_res = R.drawable.icon_33_;
    } else if (temperature == -32) {
      icon_res = R.drawable.icon_32_;
    } else if (temperature == -31) {
      icon_res = R.drawable.icon_31_;
    } else if (temperature == -30) {
      icon_res = R.drawable.icon_30_;
    } else if (temperature == -29) {
      icon_res = R.drawable.icon_29_;
    } else if (temperature == -28) {
      icon_res = R.drawable.icon_28_;
    } else if (temperature == -27) {
      icon_res = R.drawable.icon_27_;
    } else if (temperature == -26) {
      icon_res = R.drawable.icon_26_;
    } else if (temperature == -25) {
      icon_res = R.drawable.icon_25_;
    } else if (temperature == -24) {
      icon_res = R.drawable.icon_24_;
    } else if (temperature == -23) {
      icon_res = R.drawable.icon_23_;
    } else if (temperature == -22) {
      icon_res = R.drawable.icon_22_;
    } else if (temperature == -21) {
      icon_res = R.drawable.icon_21_;
    } else if (temperature == -20) {
      icon_res = R.drawable.icon_20_;
    } else if (temperature == -19) {
      icon_res = R.drawable.icon_19_;
    } else if (temperature == -18) {
      icon_res = R.drawable.icon_18_;
    } else if (temperature == -17) {
      icon_res = R.drawable.icon_17_;
    } else if (temperature == -16) {
      icon_res = R.drawable.icon_16_;
    } else if (temperature == -15) {
      icon_res = R.drawable.icon_15_;
    } else if (temperature == -14) {
      icon_res = R.drawable.icon_14_;
    } else if (temperature == -13) {
      icon_res = R.drawable.icon_13_;
    } else if (temperature == -12) {
      icon_res = R.drawable.icon_12_;
    } else if (temperature == -11) {
      icon_res = R.drawable.icon_11_;

    } else if (temperature == -10) {
      icon_res = R.drawable.icon_10_;
    } else if (temperature == -9) {
      icon_res = R.drawable.icon_9_;
    } else if (temperature == -8) {
      icon_res = R.drawable.icon_8_;
    } else if (temperature == -7) {
      icon_res = R.drawable.icon_7_;
    } else if (temperature == -6) {
      icon_res = R.drawable.icon_6_;
    } else if (temperature == -5) {
      icon_res = R.drawable.icon_5_;
    } else if (temperature == -4) {
      icon_res = R.drawable.icon_4_;
    } else if (temperature == -3) {
      icon_res = R.drawable.icon_3_;
    } else if (temperature == -2) {
      icon_res = R.drawable.icon_2_;
    } else if (temperature == -1) {
      icon_res = R.drawable.icon_1_;
    } else if (temperature == 0) {
      icon_res = R.drawable.icon_0;
    } else if (temperature == 1) {
      icon_res = R.drawable.icon_1;
    } else if (temperature == 2) {
      icon_res = R.drawable.icon_2;
    } else if (temperature == 3) {
      icon_res = R.drawable.icon_3;
    } else if (temperature == 4) {
      icon_res = R.drawable.icon_4;
    } else if (temperature == 5) {
      icon_res = R.drawable.icon_5;
    } else if (temperature == 6) {
      icon_res = R.drawable.icon_6;
    } else if (temperature == 7) {
      icon_res = R.drawable.icon_7;
    } else if (temperature == 8) {
      icon_res = R.drawable.icon_8;
    } else if (temperature == 9) {
      icon_res = R.drawable.icon_9;
    } else if (temperature == 10) {
      icon_res = R.drawable.icon_10;
    } else if (temperature == 11) {
      icon_res = R.drawable.icon_11;
    } else if (temperature == 12) {
      icon_res = R.drawable.icon_12;
    } else if (temperature == 13) {
      icon_res = R.drawable.icon_13;
    } else if (temperature == 14) {
      icon_res = R.drawable.icon_14;
    } else if (temperature == 15) {
      icon_res = R.drawable.icon_15;
    } else if (temperature == 16) {
      icon_res = R.drawable.icon_16;
    } else if (temperature == 17) {
      icon_res = R.drawable.icon_17;
    } else if (temperature == 18) {
      icon_res = R.drawable.icon_18;
    } else if (temperature == 19) {
      icon_res = R.drawable.icon_19;
    } else if (temperature == 20) {
      icon_res = R.drawable.icon_20;
    } else if (temperature == 21) {
      icon_res = R.drawable.icon_21;
    } else if (temperature == 22) {
      icon_res = R.drawable.icon_22;
    } else if (temperature == 23) {
      icon_res = R.drawable.icon_23;
    } else if (temperature == 24) {
      icon_res = R.drawable.icon_24;
    } else if (temperature == 25) {
      icon_res = R.drawable.icon_25;
    } else if (temperature == 26) {
      icon_res = R.drawable.icon_26;
    } else if (temperature == 27) {
      icon_res = R.drawable.icon_27;
    } else if (temperature == 28) {
      icon_res = R.drawable.icon_28;
    } else if (temperature == 29) {
      icon_res = R.drawable.icon_29;
    } else if (temperature == 30) {
      icon_res = R.drawable.icon_30;
    } else if (temperature == 31) {
      icon_res = R.drawable.icon_31;
    } else if (temperature == 32) {
      icon_res = R.drawable.icon_32;
    } else if (temperature == 33) {
      icon_res = R.drawable.icon_33;
    } else if (temperature == 34) {
      icon_res = R.drawable.icon_34;
    } else if (temperature == 35) {
      icon_res = R.drawable.icon_35;
    } else if (temperature == 36) {
      icon_res = R.drawable.icon_36;
    } else if (temperature == 37) {
      icon_res = R.drawable.icon_37;
    } else if (temperature == 38) {
      icon_res = R.drawable.icon_38;
    } else if (temperature == 39) {
      icon_res = R.drawable.icon_39;
    } else if (temperature == 40) {
      icon_res = R.drawable.icon_40;
    } else if (temperature == 41) {
      icon_res = R.drawable.icon_41;
    } else if (temperature == 42) {
      icon_res = R.drawable.icon_42;
    } else if (temperature == 43) {
      icon_res = R.drawable.icon_43;
    } else if (temperature == 44) {
      icon_res = R.drawable.icon_44;
    } else if (temperature == 45) {
      icon_res = R.drawable.icon_45;
    } else if (temperature == 46) {
      icon_res = R.drawable.icon_46;
    } else if (temperature == 47) {
      icon_res = R.drawable.icon_47;
    } else if (temperature == 48) {
      icon_res = R.drawable.icon_48;
    } else if (temperature == 49) {
      icon_res = R.drawable.icon_49;
    } else if (temperature == 50) {
      icon_res = R.drawable.icon_50;
    } else if (temperature == 51) {
      icon_res = R.drawable.icon_51;
    } else if (temperature == 52) {
      icon_res = R.drawable.icon_52;
    } else if (temperature == 53) {
      icon_res = R.drawable.icon_53;
    } else if (temperature == 54) {
      icon_res = R.drawable.icon_54;
    } else if (temperature == 55) {
      icon_res = R.drawable.icon_55;
    } else if (temperature == 56) {
      icon_res = R.drawable.icon_56;
    } else if (temperature == 57) {
      icon_res = R.drawable.icon_57;
    } else if (temperature == 58) {
      icon_res = R.drawable.icon_58;
    } else if (temperature == 59) {
      icon_res = R.drawable.icon_59;
    } else if (temperature == 60) {
      icon_res = R.drawable.icon_60;
    } else if (temperature == 61) {
      icon_res = R.drawable.icon_61;
    } else if (temperature == 62) {
      icon_res = R.drawable.icon_62;
    } else if (temperature == 63) {
      icon_res = R.drawable.icon_63;
    } else if (temperature == 64) {
      icon_res = R.drawable.icon_64;
    } else if (temperature == 65) {
      icon_res = R.drawable.icon_65;
    } else if (temperature == 66) {
      icon_res = R.drawable.icon_66;
    } else if (temperature == 67) {
      icon_res = R.drawable.icon_67;
    } else if (temperature == 68) {
      icon_res = R.drawable.icon_68;
    } else if (temperature == 69) {
      icon_res = R.drawable.icon_69;
    } else if (temperature == 70) {
      icon_res = R.drawable.icon_70;
    } else if (temperature == 71) {
      icon_res = R.drawable.icon_71;
    } else if (temperature == 72) {
      icon_res = R.drawable.icon_72;
    } else if (temperature == 73) {
      icon_res = R.drawable.icon_73;
    } else if (temperature == 74) {
      icon_res = R.drawable.icon_74;
    } else if (temperature == 75) {
      icon_res = R.drawable.icon_75;
    } else if (temperature == 76) {
      icon_res = R.drawable.icon_76;
    } else if (temperature == 77) {
      icon_res = R.drawable.icon_77;
    } else if (temperature == 78) {
      icon_res = R.drawable.icon_78;
    } else if (temperature == 79) {
      icon_res = R.drawable.icon_79;
    } else if (temperature == 80) {
      icon_res = R.drawable.icon_80;
    } else if (temperature == 81) {
      icon_res = R.drawable.icon_81;
    } else if (temperature == 82) {
      icon_res = R.drawable.icon_82;
    } else if (temperature == 83) {
      icon_res = R.drawable.icon_83;
    } else if (temperature == 84) {
      icon_res = R.drawable.icon_84;
    } else if (temperature == 85) {
      icon_res = R.drawable.icon_85;
    } else if (temperature == 86) {
      icon_res = R.drawable.icon_86;
    } else if (temperature == 87) {
      icon_res = R.drawable.icon_87;
    } else if (temperature == 88) {
      icon_res = R.drawable.icon_88;
    } else if (temperature == 89) {
      icon_res = R.drawable.icon_89;
    } else if (temperature == 90) {
      icon_res = R.drawable.icon_90;
    } else if (temperature == 91) {
      icon_res = R.drawable.icon_91;
    } else if (temperature == 92) {
      icon_res = R.drawable.icon_92;
    } else if (temperature == 93) {
      icon_res = R.drawable.icon_93;
    } else if (temperature == 94) {
      icon_res = R.drawable.icon_94;
    } else if (temperature == 95) {
      icon_res = R.drawable.icon_95;
    } else if (temperature == 96) {
      icon_res = R.drawable.icon_96;
    } else if (temperature == 97) {
      icon_res = R.drawable.icon_97;
    } else if (temperature == 98) {
      icon_res = R.drawable.icon_98;
    } else if (temperature == 99) {
      icon_res = R.drawable.icon_99;
    } else if (temperature == 100) {
      icon_res = R.drawable.icon_100;
    } else if (temperature == 101) {
      icon_res = R.drawable.icon_101;
    } else if (temperature == 102) {
      icon_res = R.drawable.icon_102;
    } else if (temperature == 103) {
      icon_res = R.drawable.icon_103;
    } else if (temperature == 104) {
      icon_res = R.drawable.icon_104;
    } else if (temperature == 105) {
      icon_res = R.drawable.icon_105;
    } else if (temperature == 106) {
      icon_res = R.drawable.icon_106;
    } else if (temperature == 107) {
      icon_res = R.drawable.icon_107;
    } else if (temperature == 108) {
      icon_res = R.drawable.icon_108;
    } else if (temperature == 109) {
      icon_res = R.drawable.icon_109;
    } else if (temperature == 110) {
      icon_res = R.drawable.icon_110;
    } else if (temperature == 111) {
      icon_res = R.drawable.icon_111;
    } else if (temperature == 112) {
      icon_res = R.drawable.icon_112;
    } else if (temperature == 113) {
      icon_res = R.drawable.icon_113;
    } else if (temperature == 114) {
      icon_res = R.drawable.icon_114;
    } else if (temperature == 115) {
      icon_res = R.drawable.icon_115;
    } else if (temperature == 116) {
      icon_res = R.drawable.icon_116;
    } else if (temperature == 117) {
      icon_res = R.drawable.icon_117;
    } else if (temperature == 118) {
      icon_res = R.drawable.icon_118;
    } else if (temperature == 119) {
      icon_res = R.drawable.icon_119;
    } else {
      icon_res = R.drawable.icon_120;
    }

    return icon_res;
  }
}
