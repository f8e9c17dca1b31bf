package pellabex.android.solah.sys.intent;

/**
 * 포지션 상태</br>
 * 이미 존재하는 객체에 대한 포지션
 */
public enum PositionState {
    /**
     * 기타</br>
     * 새로 생성되었거나 어디에도 존재하지 않음을 의미한다.</br>
     */
    NONE(0),
    /**
     * 최근에 호출된 문서</br>
     * 생성되기 전에는 존재하지 않았거나 최근의 스토리가 동일한 객체다.
     */
    CURRENT_PAPER_COMPAT(1),
    /**
     * 그룹내에 스토리 존재</br>
     * 같은 문서 그룹 내에서 존재함을 의미한다.
     */
    CONTAIN_GROUP(2),
    /**
     * 스토리 히스토리 속에 존재</br>
     * 스토리의 스토리 아래에 보관되어 시작되는 스택들 까지 이미 존재함을 의미한다.
     */
    CONTAIN_ALL(3);

    /**
     * The values run 0 to 3 in declaration order. resolveDestination assigns exactly one of these
     * per resolution and reset returns it to NONE.
     */
    public final int value;

    private PositionState(int v){
        this.value = v;
    }

    public int getValue(){
        return this.value;
    }
}
