// Stand-in for the Umeng social SDK's platform constants (not on any registry).
package com.umeng.socialize.bean;

public enum f {
	QQ, QZONE
}
