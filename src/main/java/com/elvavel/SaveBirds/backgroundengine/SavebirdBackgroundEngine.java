/*
 * Holds the background layer as a list of draw items keyed by Id and hands back the whole list for
 * every draw query, whatever rectangle is asked for. Event queries return null, and Step, Pause
 * and Resume do nothing. setLevel looks up the level, adds a full-screen background sized to the
 * configured resolution, places a car sprite near the level's start point and lays ten fruit
 * sprites around it. Every add goes through addToDrawList, which replaces an item with the same Id
 * in place or appends a new one. getCarCenterPostion reports the car position that setLevel
 * computed.
 */
package com.elvavel.SaveBirds.backgroundengine;

import com.badlogic.gdx.math.Vector2;
import com.jallerio.game.engines.advanceengine.background.BackGroudEngine;
import com.jallerio.game.engines.entries.DrawItem;
import com.jallerio.game.engines.entries.EventItem;
import com.jallerio.game.engines.singletonengine.script.ScriptsEngine;
import com.jallerio.game.engines.singletonengine.script.entries.GameLevel;
import com.jallerio.game.engines.singletonengine.script.entries.GameObject;
import com.jallerio.game.exception.GameException;

import java.util.ArrayList;

public class SavebirdBackgroundEngine extends BackGroudEngine {

	/**
	 * List order is draw order; a replaced item keeps its index, so it keeps its place in that
	 * order.
	 */
	private ArrayList<DrawItem> mDrawList = null;
	private String mBgResID = null;
	/**
	 * Car centre from the last setLevel call; both coordinates stay 0 until then.
	 */
	private float carX = 0;
	private float carY = 0;
	public SavebirdBackgroundEngine()
	{
		mDrawList = new ArrayList<DrawItem>();
	}
	@Override
	public void Dispose() {
		// Only the list is cleared; mBgResID and the car position keep their last values.
		mDrawList.clear();
	}

	@Override
	public ArrayList<EventItem> QueryItems(float lowerX, float lowerY,
			float upperX, float upperY) {
		return null;
	}

	@Override
	public ArrayList<DrawItem> QueryItemsForDraw(float lowerX, float lowerY,
			float upperX, float upperY) {
		// Returns the live list itself, so later adds and clears show through to the caller.
		return mDrawList;
	}
	@Override
	public void Reset() {
		mDrawList.clear();
	}
	@Override
	public void Step() throws GameException {
		
	}
	@Override
	public void Pause() {	
	}
	@Override
	public void Resume() {	
	}
	
	/**
	 * Replaces the first item whose Id matches with a new item at the same index and stops
	 * looking; with no match it appends the new item at the end.
	 */
	public void addToDrawList(String id,String resID,int width,int height,float centerX,float centerY)
	{
		boolean updateFlag = false;
		for (int i = 0; i < mDrawList.size(); i++) {
			DrawItem dim = mDrawList.get(i);
			if (dim.Id.equals(id)) {
				mDrawList.remove(i);
				DrawItem di = new DrawItem();
				di.ResourceId = resID;
				di.Id = id;
				di.Width = width;
				di.Height = height;
				di.CenterX = centerX;
				di.CenterY = centerY;
				mDrawList.add(i,di);
				updateFlag = true;
				break;
			}
		}

		if (!updateFlag) {
			DrawItem di = new DrawItem();
			di.ResourceId = resID;
			di.Id = id;
			di.Width = width;
			di.Height = height;
			di.CenterX = centerX;
			di.CenterY = centerY;
			mDrawList.add(di);
		}
	}
	
	/**
	 * Stores the caller's own object rather than a copy, at the index of the first item with the
	 * same Id, or at the end.
	 */
	public void addToDrawList(DrawItem di)
	{
		boolean updateFlag = false;
		for (int i = 0; i < mDrawList.size(); i++) {
			DrawItem dim = mDrawList.get(i);
			if (dim.Id.equals(di.Id)) {
				mDrawList.remove(i);
				mDrawList.add(i,di);
				updateFlag = true;
				break;
			}
		}

		if (!updateFlag) {
			mDrawList.add(di);
		}
	}
	
	/**
	 * Has no loop break, so every item with the given Id is replaced. When none matches, nothing
	 * is added.
	 */
	public void updateDraw(String id,String resID,int width,int height,float centerX,float centerY)
	{
		for (int i = 0; i < mDrawList.size(); i++) {
			DrawItem dim = mDrawList.get(i);
			if (dim.Id.equals(id)) {
				mDrawList.remove(i);
				DrawItem di = new DrawItem();
				di.ResourceId = resID;
				di.Id = id;
				di.Width = width;
				di.Height = height;
				di.CenterX = centerX;
				di.CenterY = centerY;
				mDrawList.add(i,di);
			}
		}
	}
	public void setLevel(int num, GameObject fruit) throws GameException {
		
		// Levels are keyed by the decimal string of the number, so level 3 is looked up as "3".
		GameLevel gl = ScriptsEngine.getInstance().getGameLevelMap().get(String.valueOf(num));
		mBgResID = gl.BackgroudResourceId;

			DrawItem di = new DrawItem();
			di.Width = ScriptsEngine.getInstance().getGameConfig().ResolutionX;
			di.Height = ScriptsEngine.getInstance().getGameConfig().ResolutionY;
			// Centres the background on the screen; a resolution of 800 by 480 gives a centre of
			// (400, 240).
			di.CenterX = di.Width / 2.0f;
			di.CenterY = di.Height / 2.0f;
			di.ResourceId = mBgResID;
			// The Id is built from the resource id. A level with the same background replaces the
			// earlier item, while a different background is appended and the earlier one stays
			// until Reset.
			di.Id = "background_" + mBgResID;
			addToDrawList(di);
			
			carX = gl.StartPointX + 15;
			carY = gl.StartPointY;
			
			String carRes = "car_op_1";
			// Only the "apple_op" fruit uses car_op_1; any other fruit resource uses car_op_2.
			if(!fruit.ResourceId.equals("apple_op"))
			{
				carRes = "car_op_2";
			}
			addToDrawList("throw_uuid",carRes,80,80,carX,carY);
			// Each fruit is centred relative to the car. For a 10 by 10 fruit with the car at
			// (115, 100), fruit1 sits at x = 115 - 10 - 5 = 100 and y = 100 - 40 + 5 = 65. The
			// later fruits shift further left, and fruit8 to fruit10 also add 14, 12 or 10 to y.
			addToDrawList("background_fruit1",fruit.ResourceId,(int)fruit.Width,(int)fruit.Height,carX - 10 - fruit.Width/2,carY - 40 + fruit.Height/2);
			addToDrawList("background_fruit2",fruit.ResourceId,(int)fruit.Width,(int)fruit.Height,carX - 10 - fruit.Width/2 - 11,carY - 40 + fruit.Height/2);
			addToDrawList("background_fruit3",fruit.ResourceId,(int)fruit.Width,(int)fruit.Height,carX - 10 - fruit.Width/2 - 23,carY - 40 + fruit.Height/2);
			addToDrawList("background_fruit5",fruit.ResourceId,(int)fruit.Width,(int)fruit.Height,carX - 10 - fruit.Width/2 - 38,carY - 40 + fruit.Height/2);
			addToDrawList("background_fruit7",fruit.ResourceId,(int)fruit.Width,(int)fruit.Height,carX - 10 - fruit.Width/2 - 58,carY - 40 + fruit.Height/2);
			addToDrawList("background_fruit4",fruit.ResourceId,(int)fruit.Width,(int)fruit.Height,carX - 10 - fruit.Width/2 - 30,carY - 40 + fruit.Height/2);
			addToDrawList("background_fruit6",fruit.ResourceId,(int)fruit.Width,(int)fruit.Height,carX - 10 - fruit.Width/2 - 48,carY - 40 + fruit.Height/2);
			addToDrawList("background_fruit8",fruit.ResourceId,(int)fruit.Width,(int)fruit.Height,carX - 10 - fruit.Width/2 - 5,carY - 40 + fruit.Height/2 + 14);
			addToDrawList("background_fruit9",fruit.ResourceId,(int)fruit.Width,(int)fruit.Height,carX - 10 - fruit.Width/2 - 30,carY - 40 + fruit.Height/2 + 12);
			addToDrawList("background_fruit10",fruit.ResourceId,(int)fruit.Width,(int)fruit.Height,carX - 10 - fruit.Width/2 - 48,carY - 40 + fruit.Height/2 + 10);
	
	}
	
	public Vector2 getCarCenterPostion()
	{
		// Returns a new vector on each call, so changing it leaves carX and carY unchanged.
		return new Vector2(carX,carY);
	}
}
