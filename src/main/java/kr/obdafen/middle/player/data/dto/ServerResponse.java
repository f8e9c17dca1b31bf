package kr.obdafen.middle.player.data.dto;

import com.google.gson.annotations.SerializedName;

/**
 * 서버 요청 응답 DTO
 */
public class ServerResponse {
    /**
     * Maps the JSON key "code" as a string. The field is null when the key is absent.
     */
    @SerializedName("code")
    public String code;
}
