package app.history;

/**
 * Where a class search matched; value mirrors the ordinal.
 */
public enum ReturnScope {
    NONE(0), 							/** 찾지못한 상태 **/
    LAST_ITEM(1), 					/** 가장 최 상위에서 찾은 상태 **/
    CONTAIN_ITEM(2); 				/** 최 상위가 아닌 하위에서 찾은 상태 **/

    public final int value;
    ReturnScope(int v) { value = v; }
    public int getValue() { return value; }
}
