package cn.ibabyzone.model;

/**
 * 活动报名的结果: error 0 为成功, msg 为提示; needCode 表示服务器要求填写验证码.
 */
public class RegResult {
	private int error;
	private String msg;
	private boolean needCode;

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isNeedCode() {
		return needCode;
	}

	public void setNeedCode(boolean needCode) {
		this.needCode = needCode;
	}
}
