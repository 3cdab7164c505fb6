/*
 * Defines how a raw Volley network response becomes a typed result.
 */
package com.daldetec.module.upload;

import com.android.volley.NetworkResponse;

public interface ResponseParser<T> {

    T parse(NetworkResponse response);
}
