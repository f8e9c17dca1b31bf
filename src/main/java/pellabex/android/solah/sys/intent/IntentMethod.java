package pellabex.android.solah.sys.intent;

/**
 * 인텐트 동작</br>
 * 문서 객체 지향의 복잡성은 이 곳에서 시작한다.</br>
 */
public enum IntentMethod {
    /**
     * 아무런 동작을 하지 않는다.</br>
     * 지원:호출(open())
     * 비지원:생성(create())
     */
    NONE(0),
    /**
     * 생성만 시키기 위한 동작</br>
     * 이미 생성되어 있는 경우 생성하지 않는다.</br>
     * 지원:생성(create())
     * 비지원:호출(open())
     */
    ONLY_CREATE(1);

    /**
     * The codes 0 and 1 follow declaration order. resolveDestination branches on the constant
     * itself, never on this number.
     */
    public final int value;

    private IntentMethod(int v){
        this.value = v;
    }

    public int getValue(){
        return this.value;
    }
}
