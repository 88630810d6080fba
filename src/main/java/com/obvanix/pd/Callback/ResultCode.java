/*
 * Result codes sent to the game: 0 success, 1 failure, 2 cancel.
 */
package com.obvanix.pd.Callback;

/**
 * 回调给游戏的结果码（PDReflectResult.callBack* 的第一个参数）
 */
public class ResultCode {

    public static final int RESULT_CODE_SUCCESS = 0;
    public static final int RESULT_CODE_FAIL = 1;
    public static final int RESULT_CODE_CANCEL = 2;
}
