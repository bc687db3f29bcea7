// Stand-in for the Umeng social SDK's record of a post (not on any registry); the stand-in
// service keeps nothing in it.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
