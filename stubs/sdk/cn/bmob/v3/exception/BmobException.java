// Stand-in for Bmob's error type (cn.bmob.v3.exception.BmobException): HTTP status or -1, and a message.
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    private final int errorCode;

    public BmobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
