package com.beltezo.android.dsbridge;

/**
 * 完成回调Handler，用于发送事件结果
 *
 * @param <T> 返回参数类型
 */
public interface CompletionHandler<T> {
    /**
     * 发送完成消息，并回传参数
     *
     * @param returnValue 任意参数
     */
    void complete(T returnValue);

    /**
     * 发送完成消息
     */
    void complete();

    /**
     * 发送事件进度
     *
     * @param value 任意参数
     */
    void setProgressData(T value);
}
