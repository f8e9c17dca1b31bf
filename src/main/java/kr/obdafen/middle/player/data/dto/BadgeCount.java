/*
 * Gson fills badgeCount from the same-named JSON field; it stays 0 when the field is absent.
 */
package kr.obdafen.middle.player.data.dto;

import com.google.gson.annotations.SerializedName;

/**
 * 배지 카운트 DTO
 */
public class BadgeCount {
    @SerializedName("badgeCount")
    public int badgeCount;
}
