/*
 * Three-state flag stored as an int for parceling: TRUE is 1, FALSE -1, and getBooleanType maps
 * any other int, 5 for example, to NONE.
 */
package kr.ixtevio.lib.zoneplayer.data.playerdata;

public enum SetBoolean {
    NONE(0),
    TRUE(1),
    FALSE(-1);

    private int value;

    SetBoolean(final int value) {
        this.value = value;
    }

    public static SetBoolean getBooleanType(final int value) {
        if (value == TRUE.getValue()) {
            return TRUE;
        } else if (value == FALSE.getValue()) {
            return FALSE;
        } else {
            return NONE;
        }
    }

    public int getValue() {
        return value;
    }
}
