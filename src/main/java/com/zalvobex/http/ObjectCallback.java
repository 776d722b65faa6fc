/*
 * Callback base with success and failure hooks that also reads its own type argument by
 * reflection.
 */
package com.zalvobex.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 请求结果回调。用匿名子类 new ObjectCallback<X>(){...}，X 即 Gson 解析的目标类型。
 */
public abstract class ObjectCallback<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(int errorCode, String errorString);

    /** 匿名子类声明的类型参数 X */
    Type getDataClass() {
        // For example, new ObjectCallback<WordsBean>(){} yields WordsBean; this needs a direct
        // subclass that fixes T.
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
