// Stand-in for the legacy Umeng social SDK's QQShareContent.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
