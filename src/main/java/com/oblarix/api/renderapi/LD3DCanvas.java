/*
 * Java face of a native Direct3D renderer loaded from the d3dcanvas library. Almost every public
 * method passes its arguments to a native method of the same name with a capital first letter and
 * returns that method's result. startRenderer launches a background thread that loops until
 * stopped, sleeping 1 ms between passes. Each pass polls keyboard and mouse through the proxies,
 * pushes the current view angles to the native frame and asks the main window to render. The
 * angles are shared with setAngles under this object's monitor, and renderLock keeps texture
 * loading from overlapping a frame.
 */
package com.oblarix.api.renderapi;

import com.oblarix.lawandorder.gameengine.LMainWindow;
import com.oblarix.lawandorder.searchscene.LCursors;

public class LD3DCanvas implements LRenderCanvas
{
	/**
	 * Assigned by the render thread when it starts, so it stays null until startRenderer's thread
	 * has run.
	 */
	private LMainWindow mainWindow;

	public int initD3D( int width, int height )
	{
		return InitD3D( width, height );
	}

	public int killD3D()
	{
		return KillD3D();
	}
	
	public boolean setColorMode( boolean colorMode )
	{
		return SetColorMode( colorMode );
	}

	private int hDirect3DObject;
	private int hDirect3DDevice;
	private float hAngle = 0;
	private float vAngle = 0;
	
	/**
	 * volatile so the render thread's loop test sees the false written by stopRenderer from
	 * another thread without extra locking.
	 */
	private volatile boolean running = false;
	private boolean renderingPaused = false;
	/**
	 * Held by the render thread for the whole of each frame and by setTextures while textures
	 * load, so a frame update and a texture load never run at the same time.
	 */
	private final Object renderLock = new Object();
	private int fps = 0;
	private boolean doRender3D = false;

	/**
	 * running is set before the thread starts so its first loop test passes.
	 */
	public void startRenderer()
	{
		running = true;
		Thread renderTimerThread = new Thread(new RenderTimer());
		renderTimerThread.start();
	}

	public class RenderTimer implements Runnable
	{
		public void run()
		{
			// Fetched once on the render thread itself, before the first frame.
			mainWindow = LMainWindow.getMainWindow();
			
			while( running == true )
			{
				try
				{
					// The whole frame runs under renderLock, so setTextures waits until the
					// current frame has ended.
					synchronized ( renderLock )
					{
						if ( renderingPaused == false )
						{
							// Input is polled before the frame is drawn, so key and mouse
							// listeners act ahead of the draw in the same pass.
							LKeyProxy.get().update();
							LMouseProxy.get().update();
							
							float h, v;
							// Both angles are copied under the canvas monitor, the same one
							// setAngles holds, so a frame never pairs a new horizontal angle with
							// an old vertical one.
							synchronized ( LD3DCanvas.this )
							{
								h = hAngle;
								v = vAngle;
							}
							UpdateFrame( h, v );
							mainWindow.render();
						}
					}
					
					// Sleeping outside the lock gives setTextures a chance to take renderLock
					// between frames.
					Thread.sleep( 1 );
				}
				catch ( Exception e )
				{
					// Any exception, an interrupted sleep included, is printed and the loop
					// carries on; only running turning false ends it.
					e.printStackTrace();
				}
			}
			
			// Once the loop ends, the native device is released and the JVM exits with status 0,
			// so stopping the renderer also ends the program.
			int retvalue = KillD3D();
			System.out.println( "Kill3D() returned " + retvalue );
			System.out.println( "Exited" );
			System.exit( 0 );
		}
	}
	
	public void stopRenderer()
	{
		// Only clears the flag; the render thread finishes its current pass, then shuts down the
		// native device and exits the process.
		running = false;
	}

	public int beginRender()
	{
		return BeginRender();
	}

	public void showBuffer( int ttl )
	{
		ShowBuffer( ttl );
	}

	public void showFPS( boolean state )
	{
		ShowFPS( state );
	}

	public void setAlphaFactor( int factor )
	{
		SetAlphaFactor( factor );
	}

	public void setDefaultAlpha()
	{
		SetDefaultAlpha();
	}

	public long getTimeMillis()
	{
		return GetTimeMillis();
	}

	public boolean isDevice32Bit()
	{
		return IsDevice32Bit();
	}
	
	public void clearAll()
	{
		ClearAll();
	}

	/**
	 * Returns the native image index that LImage stores; LImage treats a negative index as nothing
	 * to draw.
	 */
	public int loadImage( String FName )
	{
		return LoadImage( FName );
	}
	
	public int dumpImage( int imageID )
	{
		return DumpImage( imageID );
	}
	public int dumpAllImages()
	{
		return DumpAllImages();
	}

	public int getImageWidth( int imageID )
	{
		return GetImageWidth( imageID );
	}
	
	public int getImageHeight( int imageID )
	{
		return GetImageHeight( imageID );
	}
	
	public void setImageRotatePoint( int imageID, int x, int y )
	{
		SetImageRotatePoint( imageID, x, y );
	}

	/**
	 * LImage calls this with rotation 0, its alpha as time2Live and its colorKey as color3D.
	 */
	public int renderImage( int hImage, int xPos, int yPos, float rotAngle, int time2Live, long color3D )
	{
		return RenderImage( hImage, xPos, yPos, rotAngle, time2Live, color3D );
	}

	public void renderShade(int time2Live)
	{
		RenderShade(time2Live);
	}
	
	public void installFont( String fontFilename )
	{
		boolean privateFont = false;
		
		if ( fontFilename.indexOf(' ') >= 0 )
			privateFont = true;
		InstallFont( fontFilename, false );
	}
	
	public void uninstallFont( String fontFilename )
	{
		boolean privateFont = false;
		
		if ( fontFilename.indexOf(' ') >= 0 )
			privateFont = true;
		UninstallFont( fontFilename, false );
	}
	
	public int createTextSprite( String text, int boxX, int boxY, int boxW, int boxH, int rgbR, int rgbG, int rgbB, int textAlign, String fontName, int fontSize, boolean fontBold, boolean fontItalic, boolean fontUnderline )
	{
		return CreateTextSprite( text, boxX, boxY, boxW, boxH, rgbR, rgbG, rgbB, textAlign, fontName, fontSize, fontBold, fontItalic, fontUnderline );
	}

	public int getTextHeight( int hImageText )
	{
		return GetTextHeight( hImageText );
	}

	public int getTextWidth( int hImageText )
	{
		return GetTextWidth( hImageText );
	}

	public int renderTextSprite( int hImageText, int xPos, int yPos )
	{
		return RenderTextSprite( hImageText, xPos, yPos );
	}
	
	public void dumpTextSprite( int hImageText )
	{
		DumpTextSprite( hImageText );
	}

	public void setupCube()
	{
		SetupCube();
	}
	
	/**
	 * Blocks until the render thread has finished any frame in progress, then loads the textures
	 * while holding renderLock.
	 */
	public void setTextures( String[] textures )
	{
		synchronized ( renderLock )
		{
			renderingPaused = true;
			LoadTextures( textures );
			renderingPaused = false;
		}
	}
	
	/**
	 * Chooses the cursor image set that matches the device's colour depth, then selects cursor 0.
	 */
	public void setupCursors()
	{
		if ( IsDevice32Bit() )
			LoadCursors( LCursors.getCursorPaths() );
		else
			LoadCursors( LCursors.get16BitCursorPaths() );
		SetCursor( 0 );
	}

	/**
	 * synchronized on the canvas, matching the render thread's copy, so both angles change
	 * together.
	 */
	public synchronized void setAngles( float horizontalAngle, float verticalAngle )
	{
		hAngle = horizontalAngle;
		vAngle = verticalAngle;
	}
	
	public void addHotSpot( String name, int x, int y, int width, int height, int option, String params )
	{
		AddHotSpot( name, x, y, width, height, option, params );
	}
	
	public void clearHotspots()
	{
		ClearHotSpots();
	}

	public void addAnimation( String filename, int x, int y, int option )
	{
		AddAnimation( filename, x, y, option );
	}
	
	public void clearAnimations()
	{
		ClearAnimations();
	}

	public void setCursor( int id )
	{
		SetCursor( id );
	}
	
	/**
	 * Pushes the stored angles and draws a 3D frame directly on the caller's thread, apart from
	 * the render thread's loop.
	 */
	public void render3D()
	{
		UpdateFrame( hAngle, vAngle );
		Render3D();
	}
	
	public int openMovie( String filename )
	{
		return OpenMovie( filename );
	}
	
	public void playMovie( int mh )
	{
		PlayMovie( mh );
	}
	
	public int closeMovie( int mh )
	{
		return CloseMovie( mh );
	}

	public void pauseMovie( int mh )
	{
		PauseMovie( mh );
	}
	
	public void gotoMovieFrame(int mh, int frame)
	{
		GotoMovieFrame( mh, frame );
	}

	public int renderMovie( int mh, int xpos, int ypos, boolean restart )
	{
		return RenderMovie( mh, xpos, ypos, restart );
	}

	public int getFrameRate( int mh )
	{
		return GetFrameRate( mh );
	}
	
	public int getSkippedFrames( int mh )
	{
		return GetSkippedFrames( mh );
	}

	public void setForceNoMovieAlpha( boolean force )
	{
		SetForceNoMovieAlpha( force );
	}
	
	public int getKeyPressed()
	{
		return GetKeyPressed();
	}
	
	public boolean isCtrlDown()
	{
		return IsCtrlDown();
	}
	
	public boolean isShiftDown()
	{
		return IsShiftDown();
	}
	
	public int[] getMouseInfo()
	{
		return GetMouseInfo();
	}
	
	public void initCustomCursor( String[] paths )
	{
		InitCustomCursor( paths );
	}
	
	public void setCursorEnabled( int state )
	{
		SetCursorEnabled( state );
	}
	
	public void setCursorImage( int hImage )
	{
		SetCursorImage( hImage );
	}
	
	public void setDraggedSprite( int sprite, int x, int y )
	{
		SetDraggedSprite( sprite, x, y );
	}
	
	public void renderCursor( int x, int y )
	{
		RenderCursor( x, y );
	}
	
	/**
	 * Each of these is implemented in the d3dcanvas library, and each public lower-case method
	 * above calls one of them.
	 */
	public native int InitD3D( int width, int height );
	public native int KillD3D();
	public native boolean SetColorMode( boolean colorMode );
	public native int BeginRender();
	public native void ShowBuffer( int ttl );
	public native void ShowFPS( boolean state );
	public native void SetAlphaFactor( int factor );
	public native void SetDefaultAlpha();
	public native long GetTimeMillis();
	public native boolean IsDevice32Bit();
	public native void ClearAll();
	public native int LoadImage( String FName );
	public native int DumpImage( int imageID );
	public native int DumpAllImages();
	public native int GetImageWidth( int imageID );
	public native int GetImageHeight( int imageID );
	public native void SetImageRotatePoint( int imageID, int x, int y );
	public native int RenderImage( int hImage, int xPos, int yPos, float rotAngle, int time2Live, long color3D );
	public native void RenderShade( int time2Live );
	public native void InstallFont( String fontFilename, boolean privateFont );
	public native void UninstallFont( String fontFilename, boolean privateFont );
	public native int CreateTextSprite( String text, int boxX, int boxY, int boxW, int boxH, int rgbR, int rgbG, int rgbB, int textAlign, String fontName, int fontSize, boolean fontBold, boolean fontItalic, boolean fontUnderline );
	public native int GetTextHeight( int hImageText );
	public native int GetTextWidth( int hImageText );
	public native int RenderTextSprite( int hImageText, int xPos, int yPos );
	public native void DumpTextSprite( int hImageText );
	public native void SetupCube();
	public native void AddHotSpot( String name, int x, int y, int width, int height, int option, String params );
	public native void ClearHotSpots();
	public native void AddAnimation( String filename, int x, int y, int option );
	public native void ClearAnimations();
	public native void LoadTextures( String[] filenames );
	public native void LoadCursors( String[] filenames );
	public native void SetCursor( int id );
	public native void UpdateFrame( float hAngle, float vAngle );
	public native void Render3D();
	public native int OpenMovie( String filename );
	public native void PlayMovie( int mh );
	public native int CloseMovie( int mh );
	public native void PauseMovie( int mh );
	public native void GotoMovieFrame( int mh, int frame );
	public native int RenderMovie( int mh, int xpos, int ypos, boolean restart );
	public native int GetFrameRate( int mh );
	public native int GetSkippedFrames( int mh );
	public native void SetForceNoMovieAlpha( boolean force );
	public native int GetKeyPressed();
	public native boolean IsShiftDown();
	public native boolean IsCtrlDown();
	public native int[] GetMouseInfo();
	public native void InitCustomCursor( String[] filenames );
	public native void SetCursorEnabled( int state );
	public native void SetCursorImage( int hImage );
	public native void SetDraggedSprite( int sprite, int x, int y );
	public native void RenderCursor( int x, int y );
	public native int Test();
	
	// load the native Direct3D renderer
	static
	{
		// Runs once at class initialisation, before any native method can be reached; if the
		// library cannot be found, System.loadLibrary throws UnsatisfiedLinkError and the class
		// cannot be used.
		System.loadLibrary("d3dcanvas");
	}
}
