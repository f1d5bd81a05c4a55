// Stand-in for the Baidu map SDK's InfoWindow: a pop-up over the map (the app only declares one).
package com.baidu.mapapi.map;

public class InfoWindow {
}
