/*
 * Loads a native helper library for the device's primary ABI when the class is initialised,
 * declares its native entry points, and picks further FFmpeg and player libraries from the ABI and
 * NEON support. The static initializer must run before isNeon or CommandNative are called, which
 * touching any static member guarantees. Device facts come from Build fields captured at class
 * load, or from files read through a cat child process.
 */
package kr.co.ixtevio.zoneplayer.core;

import android.os.Build;

import java.io.IOException;
import java.io.InputStream;

public class NativeTester {
    public static int GetAutoModeNumber() {
        return 2;
    }
    static {
        // Substring test, so a primary ABI of "x86_64" also loads "zoneutils-x86", while
        // "arm64-v8a" loads "zoneutils".
        System.loadLibrary(GetABIS().contains("x86") ? "zoneutils-x86" : "zoneutils");
    }

    /**
     * SUPPORTED_ABIS is ordered by preference, so index 0 is the ABI every x86 check in this class
     * relies on.
     */
    public static String GetABIS() {
        String[] ABIS = Build.SUPPORTED_ABIS;
        return ABIS[0];
    }

    public native String CommandNative(long CmdID, long Param1, long Param2, long Param3, String Param4, String Param5, String Param6);
    public native boolean isNeon();
    public native int CPUFamily();

    static String __OSVERSION = System.getProperty("os.version");
    static String __RELEASE = Build.VERSION.RELEASE;
    static String __DEVICE = Build.DEVICE;
    static String __MODEL = Build.MODEL;
    static String __PRODUCT = Build.PRODUCT;
    static String __BRAND = Build.BRAND;
    static String __DISPLAY = Build.DISPLAY;

    static String __CPU_ABI = Build.CPU_ABI;
    static String __CPU_ABI2 = Build.CPU_ABI2;

    static String __UNKNOWN = "unknown";
    static String __HARDWARE = Build.HARDWARE;
    static String __ID = Build.ID;
    static String __MANUFACTURER = Build.MANUFACTURER;
    static String __SERIAL = Build.SERIAL;
    static String __USER = Build.USER;
    static String __HOST = Build.HOST;




    public static String GetCPUMaxClock(){
        return GetSystemInfoFromADBCat("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
    }
    /**
     * Takes the first "hardware" in the lowercased cpuinfo, then the text after its colon up to
     * the line end, trimmed: "Hardware\t: Foo Bar\n" gives "foo bar". Returns "" when "hardware"
     * is absent.
     */
    public static String GetCPUVender(){
        String str = GetSystemInfoFromADBCat("/proc/cpuinfo");
        str = str.toLowerCase();
        int pos = str.indexOf("hardware");
        String ret ="";
        if(pos<0) return ret;
        ret = str.substring(pos);
        for(int i=0; i< ret.length(); i++){
            char c=ret.charAt(i);
            if(c==':'){
                ret = ret.substring(i+1);
                break;
            }
        }
        pos = ret.indexOf('\n');
        if(pos>=0) ret = ret.substring(0, pos);
        ret = ret.trim();

        return ret;
    }

    /**
     * Reads the child's stdout in 1024-byte chunks, echoing and appending each one. An IOException
     * leaves whatever was read so far, possibly "", and the process is never waited on.
     */
    public static String GetSystemInfoFromADBCat(String target){
        String CPUInfo = "";
        try{
            String[] cmdline = {"/system/bin/cat", target};
            ProcessBuilder pb = new ProcessBuilder(cmdline);
            Process process = pb.start();

            InputStream InStream = process.getInputStream();
            byte[] buf = new byte[1024];
            int count;
            while ((count = InStream.read(buf)) != -1) {
                System.out.println(new String(buf, 0, count));
                CPUInfo += new String(buf, 0, count);
            }

            InStream.close();
        }catch(IOException ex){
            ex.printStackTrace();
        }
        CPUInfo = CPUInfo.trim();
        return CPUInfo;
    }





    static int ANDROID_CPU_FAMILY_UNKNOWN = 0;
    static int ANDROID_CPU_FAMILY_ARM = 1;
    static int ANDROID_CPU_FAMILY_X86 = 2;
    static int ANDROID_CPU_FAMILY_MIPS = 3;
    static int ANDROID_CPU_FAMILY_ARM64 = 4;
    static int ANDROID_CPU_FAMILY_X86_64 = 5;
    static int ANDROID_CPU_FAMILY_MIPS64  = 6;
    static int ANDROID_CPU_FAMILY_MAX = 7;


    /**
     * Sends command 350 with Param1 1 and val as Param2, and ignores the returned string.
     */
    public static void ProcessNice(int val){
        NativeTester nativetester = new NativeTester();
        nativetester.CommandNative(350, 1, val, 0, "", "", "");
    }

    public static String getVersionAliasLibname() {
        return "-high";
    }

    /**
     * x86 gives "ffmpeg-x86" with no alias suffix, and other ABIs give "ffmpeg-neon-high" or
     * "ffmpeg-high". A load failure is swallowed, so callers cannot tell it happened.
     */
    public static void loadFFmpegLibrary() {

        String SOname = "";
        boolean isx86 = NativeTester.GetABIS().contains("x86");
        if (isx86) {
            SOname = "ffmpeg-x86";
        } else {
            if (new NativeTester().isNeon()) {
                SOname = "ffmpeg-neon";
            } else {
                SOname = "ffmpeg";
            }
            SOname += getVersionAliasLibname();
        }

        try {
            System.loadLibrary(SOname);
        } catch (UnsatisfiedLinkError ex) {
        }
    }

    public static void loadZoneplayerLibrary() {

        boolean isx86 = NativeTester.GetABIS().contains("x86");
        String SOname = "";

        // Short-circuit skips the native NEON probe on x86. Results are "zoneplayer-high-x86",
        // "zoneplayer-neon-high" or "zoneplayer-high".
        if (!isx86 && new NativeTester().isNeon()) {
            SOname = "zoneplayer-neon";
        } else {
            SOname = "zoneplayer";
        }

        SOname += getVersionAliasLibname();
        // the x86 build carries the architecture after the version alias
        if (isx86) {
            SOname += "-x86";
        }

        try {
            System.loadLibrary(SOname);
        } catch (UnsatisfiedLinkError ex) {
        }
    }
}
