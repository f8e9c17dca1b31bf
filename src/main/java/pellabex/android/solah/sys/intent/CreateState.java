package pellabex.android.solah.sys.intent;

/**
 * 생성된 상태
 */
public enum CreateState {
    /**
     * 생성 안함</br>
     * 생성 성공 X
     */
    NONE(0),
    /**
     * 신규생성한 경우</br>
     * 생성 성공 O
     */
    CREATE(1),
    /**
     * 이미 존재하는 인스턴스</br>
     * 생성 성공 O
     */
    EXIST_INSTANCE(2);

    /**
     * The numeric value only mirrors the declaration order 0, 1, 2. No code shown here reads it
     * back to pick a constant.
     */
    public final int value;

    private CreateState(int v){
        this.value = v;
    }

    public int getValue(){
        return this.value;
    }
}
