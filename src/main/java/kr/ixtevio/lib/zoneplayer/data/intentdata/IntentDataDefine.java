package kr.ixtevio.lib.zoneplayer.data.intentdata;

/**
 * The request parser's name for the shared keys and codes: the same constants as
 * kr.ixtevio.lib.zoneplayer.data.IntentDataDefine, which holds them.
 */
public interface IntentDataDefine extends kr.ixtevio.lib.zoneplayer.data.IntentDataDefine {
}
