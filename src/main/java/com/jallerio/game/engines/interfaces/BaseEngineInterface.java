/*
 * Rectangle queries returning event or draw snapshots; DrawEngine passes its offset as left/top
 * and offset plus resolution as right/bottom.
 */
package com.jallerio.game.engines.interfaces;

import com.jallerio.game.engines.entries.DrawItem;
import com.jallerio.game.engines.entries.EventItem;

import java.util.ArrayList;

public interface BaseEngineInterface {
	ArrayList<EventItem> QueryItems(float left,float top,float right,float bottom);
	ArrayList<DrawItem> QueryItemsForDraw(float left,float top,float right,float bottom);
}
