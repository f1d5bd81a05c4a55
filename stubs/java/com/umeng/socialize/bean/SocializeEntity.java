// Stand-in for the Umeng social SDK's SocializeEntity: the share entity handed to post listeners.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
