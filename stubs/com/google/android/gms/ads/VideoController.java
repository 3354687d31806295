// Stand-in for Google Mobile Ads (com.google.android.gms.ads), a service this rebuild does not
// include: the video side of a native ad. No ad loads, so there is never a video to control
// and the class has no members.
package com.google.android.gms.ads;

public class VideoController {
}
