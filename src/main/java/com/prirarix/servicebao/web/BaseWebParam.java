package com.prirarix.servicebao.web;

import android.os.Parcelable;

/**
 * 网络请求参数基类
 */
public interface BaseWebParam extends Parcelable {
}
