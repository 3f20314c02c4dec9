/*
 * The four edge-to-edge directions a loading animation can move in.
 */
package com.telvivo.base.lib.qmui;

/**
 * 加载动画相关
 */
public enum QMUIDirection {
    LEFT_TO_RIGHT,
    TOP_TO_BOTTOM,
    RIGHT_TO_LEFT,
    BOTTOM_TO_TOP
}
