// Stand-in for the Umeng social SDK's QZone share content (not on any registry).
package com.umeng.socialize.media;

public class QZoneShareContent extends ShareContent {
}
