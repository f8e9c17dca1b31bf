/*
 * Holds watermark settings that parse reads from an ampersand-separated key=value string and then
 * clamps back to defaults when they are out of range. A watermark counts as in use only when parse
 * leaves non-empty text. The object crosses component boundaries as a Parcelable, so writeToParcel
 * and readFromParcel must list their fields in the same order.
 */
package kr.ixtevio.lib.zoneplayer.data.playerdata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class WatermarkData implements Parcelable {
    public static final Creator<WatermarkData> CREATOR = new Creator<WatermarkData>() {
        @Override
        public WatermarkData createFromParcel(final Parcel source) {
            return new WatermarkData(source);
        }

        @Override
        public WatermarkData[] newArray(final int size) {
            return new WatermarkData[size];
        }
    };

    public static final String INTERVAL = "interval";
    public static final String COLOR = "color";
    public static final String ALPHA = "alpha";
    public static final String SIZE = "size";
    public static final String TEXT = "text";
    public static final String RANDOM = "random";

    public static final long MIN_INTERVAL = 500;

    /**
     * In milliseconds; parse stores the interval key's seconds multiplied by 1000.
     */
    public long interval = MIN_INTERVAL;
    public String color = "ff0000";
    public float alpha = 1.0f;
    public int fontSize = 12;
    public String text = null;
    public boolean use = false;
    public boolean random = true;

    public WatermarkData() {

    }

    /**
     * Only use is reset, so keys absent from the string keep their earlier values or defaults. The
     * whole pair is trimmed but the key is not, so interval =2 does not match. Unknown keys are
     * ignored, and a malformed number throws NumberFormatException out of this method.
     */
    public void parse(final String watermarkParam) {
        use = false;
        final String[] split = watermarkParam.split("&");
        for (String string : split) {
            if (string == null || string.length() == 0) {
                continue;
            }
            string = string.trim();
            if (string.length() > 0) {
                final int indexOf = string.indexOf('=');
                if (indexOf == -1) {
                    continue;
                }

                // Skips pairs such as size= whose equals sign is the last character.
                if ((indexOf + 1) >= string.length()) {
                    continue;
                }

                final String key = string.substring(0, indexOf);
                final String value = string.substring(indexOf + 1).trim();
                if (value.length() > 0) {
                    switch (key) {
                        case INTERVAL:
                            // Rounded to whole seconds: 1.4 gives 1000, while 0.2 gives 0 and is
                            // raised to MIN_INTERVAL below.
                            interval = Math.round(Float.parseFloat(value)) * 1000;
                            break;
                        case COLOR:
                            color = value;
                            break;
                        case ALPHA:
                            alpha = Float.parseFloat(value);
                            break;
                        case SIZE:
                            fontSize = Integer.parseInt(value);
                            break;
                        case TEXT:
                            text = value;
                            break;
                        case RANDOM:
                            // Any value other than exactly 0 turns random on, so false also yields
                            // true.
                            random = !value.equals("0");
                            break;
                    }
                }
            }
        }

        if (interval < MIN_INTERVAL) {
            interval = MIN_INTERVAL;
        }

        // Colors of zero or one character fall back to the default.
        if (color.length() <= 1) {
            color = "ff0000";
        }

        if (fontSize <= 0) {
            fontSize = 12;
        }

        if (text != null && text.length() > 0) {
            use = true;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        dest.writeLong(interval);
        dest.writeString(color);
        dest.writeFloat(alpha);
        dest.writeInt(fontSize);
        dest.writeString(text);
        dest.writeByte((byte) (use ? 1 : 0));
    }

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    public void readFromParcel(@NonNull final Parcel source) {
        this.interval = source.readLong();
        this.color = source.readString();
        this.alpha = source.readFloat();
        this.fontSize = source.readInt();
        this.text = source.readString();
        this.use = source.readByte() != 0;
    }

    public WatermarkData(final Parcel source) {
        readFromParcel(source);
    }
}
