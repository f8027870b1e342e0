/*
 * Singleton that paints a frame onto an Android Canvas: for each registered base engine it queries
 * draw items inside a view window, lets every filter engine edit that list, then draws each item
 * as text or as a bitmap placed by one reusable Matrix. Items are laid out in a fixed design
 * resolution and mapped to the screen by scales and margins computed once at construction; black
 * bars cover the margins and an optional white mask fades over the design area across frames.
 * Initialize must run before getInstance, and Dispose drops the instance so a later Initialize
 * builds a new one.
 */
package com.jallerio.game.engines.singletonengine.draw.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.jallerio.game.application.GameApplication;
import com.jallerio.game.engines.entries.DrawItem;
import com.jallerio.game.engines.interfaces.BaseEngineInterface;
import com.jallerio.game.engines.interfaces.EngineInterface;
import com.jallerio.game.engines.interfaces.FilterEngineInerface;
import com.jallerio.game.engines.singletonengine.resource.ResourceEngine;
import com.jallerio.game.exception.GameException;

import java.util.ArrayList;

public class DrawEngine implements EngineInterface{
		
		/**
		 * Set only by Initialize and cleared by Dispose; getInstance throws while it is null.
		 */
		private static DrawEngine sInstance=null;
		
		private GameApplication app=null;
		
		/**
		 * Top-left of the query window in design-resolution units; Draw queries offset up to
		 * offset plus resolution.
		 */
		private int offsetX=0;
		private int offsetY=0;

		private float screenWidth=0f;
		private float screenHeight=0f;
		private float resolutionWidth=0f;
		private float resolutionHeight=0f;
		/**
		 * True scales each axis separately to fill the screen, stretching the image; false keeps
		 * one scale and turns the spare space into centred margins.
		 */
		private boolean extrude=false;
		private float scaleX=0f;
		private float scaleY=0f;
		/**
		 * Screen-pixel margin before the design area on each axis; nonzero only when extrude is
		 * false and the aspect ratios differ.
		 */
		private float scaleOffsetX=0f;
		private float scaleOffsetY=0f;
		private Matrix matrix=null;
		private Paint bitmapPaint=null;
		private Paint borderPaint=null;
		
		/**
		 * Returns true only when it creates the instance; while one exists, later calls return
		 * false and ignore their arguments, so sizes cannot change without Dispose first.
		 */
		public static boolean Initialize(GameApplication GApp,int resolutionwidth,int resolutionheight,int screenwidth,int screenheight,boolean extrude) throws GameException
		{
			if (sInstance == null)
			{
				Log.d("DrawEngine","new DrawEngine");
				sInstance=new DrawEngine(GApp,resolutionwidth,resolutionheight,screenwidth,screenheight,extrude);
				return true;
			}
			return false;
		}
		
		public static DrawEngine getInstance() throws GameException
		{
			if (sInstance == null)
			{
				throw new GameException("DrawEngine.getInstance","DrawEngine not initialized");
			}
			return sInstance;
		}
		
		/**
		 * Returns false and leaves every scale and margin at 0 when a screen side is not positive.
		 * Example without extrude: design 800x480 on a 1280x800 screen has ratio 1.6 < 1.667, so
		 * scaleX = scaleY = 1.6 and scaleOffsetY = (800 - 768) / 2 = 16, giving 16-pixel bars top
		 * and bottom; with extrude, scaleY becomes 800/480 ≈ 1.667 and no bars remain.
		 */
		private boolean calculateScale()
		{
			if (screenWidth <= 0 || screenHeight <= 0)
			{
				return false;
			}
			
			// Exact float comparison; slightly different ratios take another branch, which then
			// yields a near-zero margin.
			if (screenWidth/screenHeight == resolutionWidth/resolutionHeight)
			{
				scaleX = screenWidth/resolutionWidth;
				scaleY = scaleX;
				scaleOffsetX = 0f;
				scaleOffsetY = 0f;
			}
			else if (screenWidth/screenHeight < resolutionWidth/resolutionHeight)
			{
				scaleX = screenWidth/resolutionWidth;
				scaleOffsetX = 0f;
				if (extrude)
				{
					scaleY = screenHeight/resolutionHeight;
					scaleOffsetY = 0f;
				}
				else
				{
					scaleY = scaleX;
					scaleOffsetY = (screenHeight-scaleX*resolutionHeight)/2;
				}

		   }
			else
			{
				// Screen relatively wider, so height fills exactly: 800x480 on 2000x900 gives
				// scaleY = 1.875 and, without extrude, scaleOffsetX = (2000 - 1500) / 2 = 250.
				scaleY = screenHeight/resolutionHeight;
				scaleOffsetY = 0f;
				if (extrude)
				{
					scaleX = screenWidth/resolutionWidth;
					scaleOffsetX = 0f;
				}
				else
				{
					scaleX = scaleY;
					scaleOffsetX = (screenWidth-scaleX*resolutionWidth)/2;
				}
			}
			
			Log.d("DrawEngine.CalScale","scalex="+scaleX+" scaley="+scaleY);
			Log.d("DrawEngine.CalScale","offsetx="+scaleOffsetX+" offsety="+scaleOffsetY);
			return true;
		}
		
		private DrawEngine(GameApplication GApp,int resolutionwidth,int resolutionheight,int screenwidth,int screenheight,boolean extrude) 
		{
			this.screenWidth=screenwidth;
			this.screenHeight=screenheight;
			this.resolutionWidth=resolutionwidth;
			this.resolutionHeight=resolutionheight;
			this.extrude=extrude;
			this.app=GApp;
			bitmapPaint = new Paint();
			
			borderPaint = new Paint();
			borderPaint.setStyle(Style.FILL);
			borderPaint.setColor(Color.BLACK);
			
			matrix=new Matrix();
			// The result is ignored, so a non-positive screen size leaves all scales at 0 and
			// every item is drawn at zero size.
			this.calculateScale();
		}
		
		/**
		 * Registration order is drawing order: items of earlier engines are drawn first and later
		 * ones paint over them; filters run in their registration order on every list.
		 */
		private ArrayList<BaseEngineInterface> baseEngines=new ArrayList<BaseEngineInterface>();
		private ArrayList<FilterEngineInerface> filterEngines=new ArrayList<FilterEngineInerface>();

		/**
		 * Null is ignored; registering the same engine twice queries and draws its items twice.
		 */
		public void RegisterBaseEngine(BaseEngineInterface engine)
		{
			if (engine !=null)
		      baseEngines.add(engine);
		}
		
		public void ClearBaseEngine()
		{
			baseEngines.clear();
		}
		public void RegisterFilterEngine(FilterEngineInerface engine)
		{
			if (engine != null)
		      filterEngines.add(engine);
		}
		
		public void setOffset(int x,int y)
		{
			this.offsetX=x;
			this.offsetY=y;
		}
		
		/**
		 * Accumulates: setOffset(100, 0) then addOffset(5, 0) moves the window to x 105 through
		 * 105 + resolutionWidth.
		 */
		public void addOffset(int x,int y)
		{
			this.offsetX+=x;
			this.offsetY+=y;
		}
		
		/**
		 * -1 means no mask; otherwise it is the alpha the next Draw uses for the white fade.
		 */
		private int whiteMaskAlpha = -1;
		/**
		 * A null canvas draws nothing and does not advance the white mask.
		 */
		public void Draw(Canvas canvas) throws GameException
		{
			if (canvas !=null)
			{
				 for (BaseEngineInterface engine:baseEngines)
				 {
					 ArrayList<DrawItem> itemlist=engine.QueryItemsForDraw(offsetX,offsetY,offsetX+resolutionWidth,offsetY+resolutionHeight);
					 if (itemlist != null)
					 {
						  for (FilterEngineInerface filterengine:filterEngines)
						  {
							  filterengine.processDrawItemList(itemlist);
						  }
						  for (DrawItem item:itemlist)
						  {
							  drawItem(canvas,item);
						  }
					 }
				 }
				 
				 // Bars are painted after all items, so anything drawn past the design area is
				 // hidden: left, right, top and bottom strips in turn, with the unused pair having
				 // zero width or height.
				 if (scaleOffsetX > 0 || scaleOffsetY > 0)
				 {
					 canvas.drawRect(0, 0, scaleOffsetX, screenHeight, borderPaint);
					canvas.drawRect(scaleOffsetX+resolutionWidth*scaleX, 0, screenWidth, screenHeight, borderPaint);
					canvas.drawRect(0, 0, screenWidth, scaleOffsetY, borderPaint);
					canvas.drawRect(0, scaleOffsetY+resolutionHeight*scaleY, screenWidth, screenHeight, borderPaint);
				 }
				 
				 // The alpha used is the value before the +12 step, so frames show 0, 12, ...,
				 // 252; the step from 252 overshoots to 264, is capped at 255 and at once reset to
				 // -1, so the mask lasts 22 Draw calls and full white is never drawn.
				 if (whiteMaskAlpha != -1)
				 {
					 
					 Paint paint = new Paint();
					    paint.setColor(Color.WHITE);
					    paint.setStyle(Style.FILL);
					    paint.setAlpha(whiteMaskAlpha);
					    whiteMaskAlpha += 12;
					    if (whiteMaskAlpha >= 255)
					    {
					    	whiteMaskAlpha = 255;
					    }
					    
					    // Covers only the design area, not the margins.
					    canvas.drawRect(this.scaleOffsetX, this.scaleOffsetY, this.scaleOffsetX + (resolutionWidth*scaleX), this.scaleOffsetY + (resolutionHeight*scaleY), paint);
					    if (whiteMaskAlpha == 255)
					    {
					    	whiteMaskAlpha = -1;
					    }
					    
				 }
			}
		}
		
		/**
		 * Starts a fade only when none is running; calling again mid-fade does not restart it.
		 */
		public void useWhiteMask()
		{
			if (whiteMaskAlpha == -1)
			{
				whiteMaskAlpha = 0;
			}
		}
		
		public boolean isWhiteMasking()
		{
			return (whiteMaskAlpha != -1);
		}
		
		/**
		 * Drops the static instance, so getInstance throws until Initialize runs again with fresh
		 * sizes.
		 */
		@Override
		public void Dispose()
		{
			 baseEngines.clear();
			 filterEngines.clear();
			 sInstance=null;
		}

		/**
		 * Keeps the instance, scales and any running white mask; only registrations and the query
		 * offset are cleared.
		 */
		@Override
		public void Reset()
		{
			 baseEngines.clear();
			 filterEngines.clear();
			 offsetX=0;
			 offsetY=0;
		}

		/**
		 * Maps the item centre from design units to screen pixels, then draws text when Text is
		 * set and ResourceId names a font paint, otherwise the bitmap for ResourceId; an item
		 * whose bitmap is missing is skipped without error.
		 */
		private void drawItem(Canvas canvas,DrawItem item) throws GameException
		{
			//绘制资源
  	          	
    	  //屏幕中心坐标（在世界坐标中）
	        float cx	    =	item.CenterX*scaleX+scaleOffsetX;
	        float cy        = item.CenterY*scaleY+scaleOffsetY;
	        //缩放宽度 高度
	        float scaledWidth	= item.Width*scaleX;
	  		float scaledHeight  = item.Height*scaleY;
	  		
	        Vector2 origin = item.Origin; //缩放与旋转的原点坐标信息
	        boolean flipX = item.FlipX;
  		    boolean flipY = item.FlipY;
  		
  		    bitmapPaint.setAlpha(item.AlphaForCanvas);
  		    // Text is drawn at (cx, cy) as computed, ignoring Angle, the flip flags,
  		    // AlphaForCanvas and the vertical flip the bitmap path applies.
  		    if (item.Text != null && item.ResourceId != null && (ResourceEngine.getInstance().getFontPaintResource(item.ResourceId) != null))
  		    {
  		    	Paint textpaint = ResourceEngine.getInstance().getFontPaintResource(item.ResourceId);
  		    	textpaint.setColor(item.colorInt);
  		    	 canvas.drawText(item.Text, cx, cy, textpaint);
  		    }
  		    else
  		    {
  		    	Bitmap bmp = ResourceEngine.getInstance().getBitmapResource(item.ResourceId);
  		    	if (bmp == null || canvas == null)
  		    	{
  		    		return ;
  		    	}
  		    	// One Matrix serves every item, so it must be reset before this item's transform
  		    	// is built.
  		    	matrix.reset();
  		    	// A 64x64 bitmap for a 32-wide item at scaleX 1.5 gets scale 48/64 = 0.75; when
  		    	// sizes already match the matrix stays identity here.
  		    	if (scaledWidth != bmp.getWidth() || scaledHeight != bmp.getHeight())
  		    	{
  		    		 matrix.postScale(scaledWidth/bmp.getWidth(), scaledHeight/bmp.getHeight());
  		    	}
  		    	 // Angle is in radians; the pivot is the scaled centre, or Origin taken as is in
  		    	 // scaled pixels, and lies in bitmap-local space because the translate comes
  		    	 // after.
  		    	 matrix.postRotate((float)Math.toDegrees(item.Angle), origin == null?scaledWidth/2:origin.x, origin == null? scaledHeight/2:origin.y);
  		    	 // Puts the bitmap centre at (cx, screenHeight - cy), flipping y against the
  		    	 // screen height: with screenHeight 800, cy 100 and scaledHeight 40 the top edge
  		    	 // is at 680 and the centre at 700.
  		    	 matrix.postTranslate(cx-scaledWidth/2, screenHeight-cy-scaledHeight/2);
  		    	 // flipY wins over flipX, so an item with both set is only flipped vertically. The
  		    	 // mirrored bitmap is built once and stored in ResourceEngine under ResourceId
  		    	 // plus _flipy; later frames reuse it with the same matrix.
  		    	 if (flipY)
  		    	 {
  		    		 if (ResourceEngine.getInstance().getBitmapResource(item.ResourceId+"_flipy") == null)
  		    		 {
  		    			 int [] srcPixs=new int[bmp.getWidth() * bmp.getHeight()];
  		    			 bmp.getPixels(srcPixs, 0, bmp.getWidth(), 0, 0,bmp.getWidth(), bmp.getHeight());
  		    			 int len=bmp.getHeight()/2;
  		    			 for (int i=0;i<len;i++)
  		    			 {
  		    				 for (int j=0;j<bmp.getWidth();j++)
  		    				 {
  		    					 // (h - i) * w - j - 1 is row h-1-i, column w-1-j, and (i + 1) * w
  		    					 // - j - 1 is row i of that column, so rows i and h-1-i swap; with
  		    					 // height 3 only rows 0 and 2 swap.
  		    					 int tmp = srcPixs[(bmp.getHeight()-i)*bmp.getWidth()-j-1];
  		    					 srcPixs[(bmp.getHeight()-i)*bmp.getWidth()-j-1]=srcPixs[(i+1)*bmp.getWidth()-j-1];
  		    					 srcPixs[(i+1)*bmp.getWidth()-j-1]=tmp;
  		    				 }    			
  		    			 }
  		    			 // A mutable copy is needed for setPixels, and the source bitmap stays
  		    			 // unchanged.
  		    			 Bitmap bmp_m=bmp.copy(Bitmap.Config.ARGB_8888, true);
  		    			 bmp_m.setPixels(srcPixs, 0, bmp.getWidth(), 0, 0,bmp.getWidth(), bmp.getHeight());
  		    			 
  		    			 ResourceEngine.getInstance().addBitmapResource(item.ResourceId+"_flipy", bmp_m);
  		    		 }
  		    		 canvas.drawBitmap(ResourceEngine.getInstance().getBitmapResource(item.ResourceId+"_flipy"), matrix, bitmapPaint);	
  		    	 }
  		    	 else if (flipX)
  		    	 {
  		    		 if (ResourceEngine.getInstance().getBitmapResource(item.ResourceId+"_flipx") == null)
	    	    	 {
  		    			 int [] srcPixs=new int[bmp.getWidth() * bmp.getHeight()];
  		    			 bmp.getPixels(srcPixs, 0, bmp.getWidth(), 0, 0,bmp.getWidth(), bmp.getHeight());
  		    			 // For an odd width the middle column stays: width 5 gives len 2, swapping
  		    			 // columns 0 with 4 and 1 with 3.
  		    			 int len=bmp.getWidth()/2;
  		    			 // mirror each row: swap column i with column width-1-i
  		    			 for (int i=0;i<len;i++)
  		    			 {
  		    				 for (int j=0;j<bmp.getHeight();j++)
  		    				 {
  		    					 int tmp = srcPixs[j*bmp.getWidth()+bmp.getWidth()-i-1];
  		    					 srcPixs[j*bmp.getWidth()+bmp.getWidth()-i-1]=srcPixs[j*bmp.getWidth()+i];
  		    					 srcPixs[j*bmp.getWidth()+i]=tmp;
  		    				 }    			
  		    			 }
  		    			 Bitmap bmp_m=bmp.copy(Bitmap.Config.ARGB_8888, true);
  		    			 bmp_m.setPixels(srcPixs, 0, bmp.getWidth(), 0, 0,bmp.getWidth(), bmp.getHeight());
  		    			 
  		    			 ResourceEngine.getInstance().addBitmapResource(item.ResourceId+"_flipx", bmp_m);
    		        }
    		    	 canvas.drawBitmap(ResourceEngine.getInstance().getBitmapResource(item.ResourceId+"_flipx"), matrix, bitmapPaint);	
  		    	 }
  		    	 else
  		    	 {
  		    		 canvas.drawBitmap(bmp, matrix, bitmapPaint);	
  		    	 }
  		    }  		    
		}
		
		/**
		 * A design x maps to screen x as x * scaleX + scaleOffsetX, the same formula drawItem
		 * uses.
		 */
		public float getScaleOffsetX() {
			return scaleOffsetX;
		}
		
		public float getScaleOffsetY() {
			return scaleOffsetY;
		}

		public float getScaleX() {
			return scaleX;
		}

		public float getScaleY() {
			return scaleY;
		}

		/**
		 * Pause and Resume only log; all engine state is kept.
		 */
		@Override
		public void Pause() {
			Log.d("DrawEngine.Pause()","Pause`");
			
		}

		@Override
		public void Resume() {
			Log.d("DrawEngine.Resume()","Resumed");
			
		}
}
