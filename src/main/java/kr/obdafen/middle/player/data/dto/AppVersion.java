/*
 * Gson fills appVersion from the JSON field appVer; the field stays null when that field is
 * absent.
 */
package kr.obdafen.middle.player.data.dto;

import com.google.gson.annotations.SerializedName;

/**
 * 앱 버전 DTO
 */
public class AppVersion {
    @SerializedName("appVer")
    public String appVersion;
}
