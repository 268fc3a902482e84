/*
 * Plain holder for one protocol reply. ProtocolTask fills request_code, msg, and either error or
 * result and data, and a null error marks success. result and data are typed as Object, so callers
 * cast them to the type they asked for.
 */
package com.zenmelia.teamlibrary.net;

public class BaseModel {

    private String request_code;
    private Object result;
    private String msg;
    private String error;
    private Object data;

    public String getRequest_code() {
        return request_code;
    }

    public void setRequest_code(String request_code) {
        this.request_code = request_code;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
