/*
 * Holds a Gson-mapped game setup: a duration-mode flag, a list of image sets and a response URL.
 */
package kr.ixtevio.lib.zoneplayer.data.dto;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class GameSet {
    @SerializedName("duration_time_mode")
    public boolean duration_time_mode;
    @SerializedName("image_set")
    public ArrayList<ImageSet> image_set;
    public String response_url;
}
