/*
 * Checked exception whose code and message are set after construction.
 */
package com.brarefen.common.exception;

/**
 * 接口错误：code 为错误码，message 为提示文字
 */
public class ApiException extends Exception {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns this field instead of Exception's own message, so it stays null until setMessage
     * runs.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
