/*
 * Generic reply envelope holding a numeric code, a message and a payload of type T; toString puts
 * each on its own tab-indented line.
 */
package com.melmemex.ystjs.callback.model;

import java.io.Serializable;

public class LzyResponse<T> implements Serializable {

    private static final long serialVersionUID = 5213230387175987834L;
    public int code; //返回码
    public String msg; //提示信息
    public T data;    //返回数据

    @Override
    public String toString() {
        return "LzyResponse{" +
                "\n" + "\tcode=" + code +
                "\n" + "\tmsg='" + msg + '\'' +
                "\n" + "\tdata=" + data +
                "\n" + '}';
    }
}
