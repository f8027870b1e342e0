/*
 * Draw passes each queried list to processDrawItemList before painting, so item edits show up on
 * screen.
 */
package com.jallerio.game.engines.interfaces;

import com.jallerio.game.engines.entries.DrawItem;

import java.util.ArrayList;

public interface FilterEngineInerface {
	void processDrawItem(DrawItem item);
	void processDrawItemList(ArrayList<DrawItem> itemlist);
}
