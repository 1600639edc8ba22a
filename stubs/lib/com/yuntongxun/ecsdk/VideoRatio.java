/*
 * Stand-in for the Yuntongxun VoIP SDK's video size, which no registry serves. Only its type is
 * used: no video call connects, so none is ever reported.
 */
package com.yuntongxun.ecsdk;

public class VideoRatio {
}
