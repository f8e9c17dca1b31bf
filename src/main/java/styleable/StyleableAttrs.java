/*
 * Holds one fixed, public array of styled-attribute resource ids.
 */
package styleable;

/**
 * 스타일 가능한 속성(Styleable Attributes)의 ID를 정의하는 클래스입니다.
 */
public abstract class StyleableAttrs {

    /**
     * Twelve ids in ascending numeric order; a caller reading attributes by position relies on
     * this order staying fixed.
     */
    public static final int[] attrIds = {
            16842948,
            16842987,
            16842993,
            2130969206,
            2130969207,
            2130969208,
            2130969209,
            2130969210,
            2130969380,
            2130969754,
            2130969841,
            2130969864
    };
}
