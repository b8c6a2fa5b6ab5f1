package com.lanlevan.module.panoplayer;

/**
 * Only SUCCESS means the load went through; the others go to onPlayError.
 */
public enum ResultCode {
    SUCCESS(),
    DATA_INVALID, //无效数据
    URL_EMPTY,    //url为空
    NETWORK,      //网络异常
    FORMAT,       //格式化错误
    OTHER               //其他
    ;
}
