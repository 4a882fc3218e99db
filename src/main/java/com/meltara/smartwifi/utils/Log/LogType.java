package com.meltara.smartwifi.utils.Log;

/**
 * 日志等级枚举变量，传参的时候需要用这个
 */
public enum LogType {
    /**
     * LogManager.log switches on these names. Any constant added here falls to its default branch.
     */
    V, D, I, W, E//对应的：V=VERBOSE, D=DEBUG, I=INFO, W=WARN, E=ERROR
}
