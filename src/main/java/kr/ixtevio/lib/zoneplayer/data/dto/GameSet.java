package kr.ixtevio.lib.zoneplayer.data.dto;

import java.util.ArrayList;

import json.SerializedKey;

/**
 * Game data read by key; response_url carries no key annotation.
 */
public class GameSet {
    @SerializedKey("duration_time_mode")
    public boolean duration_time_mode;
    @SerializedKey("image_set")
    public ArrayList<ImageSet> image_set;
    public String response_url;
}
