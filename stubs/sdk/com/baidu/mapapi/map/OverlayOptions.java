// Stand-in for the Baidu map SDK's OverlayOptions: the base of what can be added to a map as an overlay.
package com.baidu.mapapi.map;

/**
 * 覆盖物选项
 */
public abstract class OverlayOptions {
}
