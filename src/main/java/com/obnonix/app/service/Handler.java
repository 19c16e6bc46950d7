/*
 * Single-method callback that receives a result of type T.
 */
package com.obnonix.app.service;

public interface Handler<T> {

    void handle(T response);

}
