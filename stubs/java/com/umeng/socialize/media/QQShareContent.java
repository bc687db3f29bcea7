// Stand-in for the Umeng social SDK's QQ share content (not on any registry).
package com.umeng.socialize.media;

public class QQShareContent extends ShareContent {
}
