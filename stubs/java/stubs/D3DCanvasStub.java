// Stand-in for the native Direct3D renderer library d3dcanvas (the natives of LD3DCanvas): a plain
// Java2D software renderer with an optional AWT window, not the real renderer. stubs/native/d3dcanvas.c
// forwards every native here with the same arguments. Also drives input for tests (keyDown ... frames).
package stubs;

import java.awt.*;
import java.awt.event.*;
import java.awt.font.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.text.AttributedString;
import java.util.*;
import java.util.List;
import javax.imageio.ImageIO;
import javax.swing.*;

public final class D3DCanvasStub
{
	static final int W = 800, H = 600, FACE = 512;
	private static final Object FRONT = new Object(), IN = new Object();
	private static final long T0 = System.nanoTime();

	// drawing state, guarded by the class monitor (synchronized static methods)
	private static final BufferedImage back = new BufferedImage( W, H, BufferedImage.TYPE_INT_RGB );
	private static final Graphics2D g = gfx( back );
	private static final Map<Integer, BufferedImage> images = new HashMap<>();
	private static final Map<Integer, Text> texts = new HashMap<>();
	private static final Map<Integer, Movie> movies = new HashMap<>();
	private static int nextHandle, alpha = 255, cursorId, dragH = -1, dragX, dragY, fpsCount, fpsShown;
	private static boolean showFps;
	private static volatile boolean cursorOn = true;
	private static long fpsStart, frames;
	private static final BufferedImage[] cursors = new BufferedImage[7], faces = new BufferedImage[6], cubeCursors = new BufferedImage[4];
	private static final List<Object[]> spots = new ArrayList<>();	// {face, x, y, w, h, image or null (animation)}
	private static int cubeCursor = 5;
	private static float hAngle, vAngle;

	// the shown frame, guarded by FRONT
	private static final BufferedImage front = new BufferedImage( W, H, BufferedImage.TYPE_INT_RGB );
	private static final Graphics2D fg = gfx( front );
	private static volatile JFrame frame;
	private static volatile JComponent view;

	// input, guarded by IN (never take the class monitor while holding IN)
	private static final LinkedList<Integer> held = new LinkedList<>();
	private static int keyLatch, pdx, pdy, outX, outY, curX = 400, curY = 300, awtX = -1, awtY;
	private static boolean shift, closed;
	private static final boolean[] button = new boolean[2], buttonLatch = new boolean[2];
	private static long polls;

	private static final class Text
	{
		int w, h, fg, bg, l, t, tw, th;
		float wrap;
		boolean centred;
		List<TextLayout> lines = new ArrayList<>();	// null entry = empty line
		float blank;
	}

	private static final class Movie
	{
		int frames, w, h, frame;
		double period;
		double next;
		boolean playing, ended;
	}

	private D3DCanvasStub()
	{}

	private static Graphics2D gfx( BufferedImage i )
	{
		Graphics2D g2 = i.createGraphics();
		g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
		g2.setRenderingHint( RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON );
		return g2;
	}

	// ---------------------------------------------------------------- test and script driving API

	/** Holds a key (DirectInput scan code, LKeyConstants) until keyUp; a tap between two polls is still seen once. 42/54 = Shift, 29 = Ctrl. */
	public static void keyDown( int dik )
	{
		synchronized ( IN )
		{
			held.remove( (Integer) dik );
			held.add( dik );
			keyLatch = dik;
		}
	}

	/** Releases every key held by keyDown (and by the window). */
	public static void keyUp()
	{
		synchronized ( IN )
		{
			held.clear();
		}
	}

	public static void setShift( boolean down )
	{
		synchronized ( IN )
		{
			shift = down;
		}
	}

	/** Relative mouse motion, reported by the next GetMouseInfo. */
	public static void mouseMove( int dx, int dy )
	{
		synchronized ( IN )
		{
			pdx += dx;
			pdy += dy;
		}
	}

	/** Moves the game's cursor to (x,y): the delta from the last RenderCursor position (plus deltas handed out since). */
	public static void mouseTo( int x, int y )
	{
		synchronized ( IN )
		{
			pdx = x - curX - outX;
			pdy = y - curY - outY;
		}
	}

	/** Left or right button down/up; a press released before the next poll is still reported down once. */
	public static void mouseButton( boolean left, boolean down )
	{
		synchronized ( IN )
		{
			button[left ? 0 : 1] = down;
			if ( down )
				buttonLatch[left ? 0 : 1] = true;
		}
	}

	/** Makes GetKeyPressed return -999 from now on, as closing the window does. */
	public static void requestClose()
	{
		synchronized ( IN )
		{
			closed = true;
		}
	}

	/** Number of GetKeyPressed calls so far (the render loop makes one per pass, before it polls the mouse). */
	public static long polls()
	{
		synchronized ( IN )
		{
			return polls;
		}
	}

	/** Number of frames shown (ShowBuffer calls). */
	public static synchronized long frames()
	{
		return frames;
	}

	// ---------------------------------------------------------------- screen and lifetime

	public static int InitD3D( int screenMode, int movieMode )
	{
		synchronized ( IN )
		{
			closed = false;
		}
		if ( !GraphicsEnvironment.isHeadless() && frame == null )
		{
			try
			{
				if ( SwingUtilities.isEventDispatchThread() )
					openWindow();
				else
					SwingUtilities.invokeAndWait( D3DCanvasStub::openWindow );
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
		}
		// Both modes are ignored and the same value is returned whatever they ask for; the window
		// is always 800 by 600 and cannot be resized.
		return 1000;
	}

	private static void openWindow()
	{
		JComponent v = new JComponent()
		{
			protected void paintComponent( Graphics gr )
			{
				synchronized ( FRONT )
				{
					gr.drawImage( front, 0, 0, null );
				}
			}
		};
		v.setPreferredSize( new Dimension( W, H ) );
		v.setFocusable( true );
		v.setFocusTraversalKeysEnabled( false );
		v.setCursor( Toolkit.getDefaultToolkit().createCustomCursor( new BufferedImage( 1, 1, BufferedImage.TYPE_INT_ARGB ), new Point(), "none" ) );
		MouseAdapter m = new MouseAdapter()
		{
			public void mouseMoved( MouseEvent e )
			{
				awtMove( e.getX(), e.getY(), true );
			}

			public void mouseDragged( MouseEvent e )
			{
				awtMove( e.getX(), e.getY(), true );
			}

			public void mouseEntered( MouseEvent e )
			{
				awtMove( e.getX(), e.getY(), false );
			}

			public void mousePressed( MouseEvent e )
			{
				v.requestFocusInWindow();
				if ( e.getButton() == MouseEvent.BUTTON1 || e.getButton() == MouseEvent.BUTTON3 )
					mouseButton( e.getButton() == MouseEvent.BUTTON1, true );
			}

			public void mouseReleased( MouseEvent e )
			{
				if ( e.getButton() == MouseEvent.BUTTON1 || e.getButton() == MouseEvent.BUTTON3 )
					mouseButton( e.getButton() == MouseEvent.BUTTON1, false );
			}
		};
		v.addMouseListener( m );
		v.addMouseMotionListener( m );
		v.addKeyListener( new KeyAdapter()
		{
			public void keyPressed( KeyEvent e )
			{
				int d = dik( e.getKeyCode() );
				if ( d != 0 )
					keyDown( d );
			}

			public void keyReleased( KeyEvent e )
			{
				synchronized ( IN )
				{
					held.remove( (Integer) dik( e.getKeyCode() ) );
				}
			}
		} );
		JFrame f = new JFrame( "d3dcanvas stand-in" );
		f.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
		f.addWindowListener( new WindowAdapter()
		{
			public void windowClosing( WindowEvent e )
			{
				requestClose();
			}
		} );
		f.add( v );
		f.setResizable( false );
		f.pack();
		f.setLocationRelativeTo( null );
		f.setVisible( true );
		v.requestFocusInWindow();
		view = v;
		frame = f;
	}

	/** The game cursor follows the pointer while shown; while hidden (look mode pins it at 400,250) relative motion only. */
	private static void awtMove( int x, int y, boolean move )
	{
		synchronized ( IN )
		{
			if ( cursorOn || awtX < 0 )
				mouseTo( x, y );
			else if ( move )
				mouseMove( x - awtX, y - awtY );
			awtX = x;
			awtY = y;
		}
	}

	/** AWT key code to DirectInput scan code, 0 if not mapped. */
	private static int dik( int vk )
	{
		if ( vk >= KeyEvent.VK_1 && vk <= KeyEvent.VK_9 )
			return vk - KeyEvent.VK_1 + 2;
		if ( vk >= KeyEvent.VK_F1 && vk <= KeyEvent.VK_F10 )
			return vk - KeyEvent.VK_F1 + 59;
		if ( vk >= KeyEvent.VK_A && vk <= KeyEvent.VK_Z )
			return new int[] { 30, 48, 46, 32, 18, 33, 34, 35, 23, 36, 37, 38, 50, 49, 24, 25, 16, 19, 31, 20, 22, 47, 17, 45, 21, 44 }[vk - KeyEvent.VK_A];
		switch ( vk )
		{
			case KeyEvent.VK_0: return 11;
			case KeyEvent.VK_ESCAPE: return 1;
			case KeyEvent.VK_MINUS: return 12;
			case KeyEvent.VK_EQUALS: return 13;
			case KeyEvent.VK_BACK_SPACE: return 14;
			case KeyEvent.VK_TAB: return 15;
			case KeyEvent.VK_OPEN_BRACKET: return 26;
			case KeyEvent.VK_CLOSE_BRACKET: return 27;
			case KeyEvent.VK_ENTER: return 28;
			case KeyEvent.VK_CONTROL: return 29;
			case KeyEvent.VK_SEMICOLON: return 39;
			case KeyEvent.VK_QUOTE: return 40;
			case KeyEvent.VK_BACK_QUOTE: return 41;
			case KeyEvent.VK_SHIFT: return 42;
			case KeyEvent.VK_BACK_SLASH: return 43;
			case KeyEvent.VK_COMMA: return 51;
			case KeyEvent.VK_PERIOD: return 52;
			case KeyEvent.VK_SLASH: return 53;
			case KeyEvent.VK_ALT: return 56;
			case KeyEvent.VK_SPACE: return 57;
			case KeyEvent.VK_F11: return 87;
			case KeyEvent.VK_F12: return 88;
			case KeyEvent.VK_UP: return 200;
			case KeyEvent.VK_LEFT: return 203;
			case KeyEvent.VK_RIGHT: return 205;
			case KeyEvent.VK_DOWN: return 208;
			case KeyEvent.VK_DELETE: return 211;
			default: return 0;
		}
	}

	private static boolean modifier( int d )
	{
		return d == 29 || d == 42 || d == 54 || d == 56;
	}

	public static int KillD3D()
	{
		JFrame f = frame;
		frame = null;
		view = null;
		if ( f != null )
			SwingUtilities.invokeLater( f::dispose );
		return 0;
	}

	public static boolean SetColorMode( boolean colorMode )
	{
		// Ignores colorMode and always reports success, with no display mode changed.
		return true;
	}

	public static boolean IsDevice32Bit()
	{
		return true;
	}

	public static long GetTimeMillis()
	{
		return ( System.nanoTime() - T0 ) / 1000000L;
	}

	public static synchronized int BeginRender()
	{
		g.setComposite( AlphaComposite.Src );
		g.setColor( Color.BLACK );
		g.fillRect( 0, 0, W, H );
		return 0;
	}

	public static void ShowBuffer( int ttl )
	{
		int cx, cy;
		synchronized ( IN )
		{
			cx = curX;
			cy = curY;
		}
		synchronized ( D3DCanvasStub.class )
		{
			frames++;
			fpsCount++;
			long now = GetTimeMillis();
			if ( now - fpsStart >= 1000 )
			{
				fpsShown = fpsCount;
				fpsCount = 0;
				fpsStart = now;
			}
			synchronized ( FRONT )
			{
				fg.setComposite( AlphaComposite.SrcOver );
				fg.drawImage( back, 0, 0, null );
				BufferedImage d = images.get( dragH );
				if ( d != null )
					fg.drawImage( d, cx - dragX, cy - dragY, null );
				if ( cursorOn )
				{
					BufferedImage c = cursorId >= 0 && cursorId < 7 ? cursors[cursorId] : null;
					if ( c != null )
						fg.drawImage( c, cx, cy, null );
					else
					{
						Polygon p = new Polygon( new int[] { cx, cx, cx + 4, cx + 11 }, new int[] { cy, cy + 15, cy + 11, cy + 11 }, 4 );
						fg.setColor( Color.WHITE );
						fg.fill( p );
						fg.setColor( Color.BLACK );
						fg.draw( p );
					}
				}
				if ( showFps )
				{
					fg.setColor( Color.YELLOW );
					fg.drawString( fpsShown + " fps", 4, 14 );
				}
			}
		}
		JComponent v = view;
		if ( v != null )
			v.repaint();
	}

	public static synchronized void ShowFPS( boolean state )
	{
		showFps = state;
	}

	public static synchronized void SetAlphaFactor( int factor )
	{
		alpha = factor >>> 24;
	}

	public static synchronized void SetDefaultAlpha()
	{
		alpha = 255;
	}

	/** Sets the composite for the current alpha factor; false if nothing is to be drawn. Call holding the class monitor. */
	private static boolean comp( Graphics2D g2 )
	{
		g2.setComposite( alpha >= 255 ? AlphaComposite.SrcOver : AlphaComposite.getInstance( AlphaComposite.SRC_OVER, alpha / 255f ) );
		return alpha > 0;
	}

	public static synchronized void RenderShade( int argb )
	{
		g.setComposite( AlphaComposite.SrcOver );
		g.setColor( new Color( argb & 0xFF000000, true ) );
		g.fillRect( 0, 0, W, H );
	}

	/** Handles stay valid (cursors, fonts, images, text, movies): the stand-in releases nothing here. */
	public static void ClearAll()
	{}

	public static void SetForceNoMovieAlpha( boolean force )
	{}

	public static int Test()
	{
		return 0;
	}

	public static void InstallFont( String path, boolean privateFont )
	{
		try
		{
			if ( path != null && new File( path ).isFile() )
				GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont( Font.createFont( Font.TRUETYPE_FONT, new File( path ) ) );
		}
		catch ( Exception e )
		{
			System.out.println( "d3dcanvas stand-in: font not installed: " + path + " (" + e + ")" );
		}
	}

	public static void UninstallFont( String path, boolean privateFont )
	{}

	// ---------------------------------------------------------------- images

	/** Reads BMP/JPG/PNG (ImageIO) or TGA; null if the path is null/empty/missing or the file unreadable. */
	static BufferedImage readImage( String path )
	{
		if ( path == null || path.isEmpty() || !new File( path ).isFile() )
			return null;
		try
		{
			BufferedImage i = path.toLowerCase().endsWith( ".tga" ) ? readTga( path ) : ImageIO.read( new File( path ) );
			if ( i == null || i.getType() == BufferedImage.TYPE_INT_ARGB )
				return i;
			BufferedImage c = new BufferedImage( i.getWidth(), i.getHeight(), BufferedImage.TYPE_INT_ARGB );
			c.getGraphics().drawImage( i, 0, 0, null );
			return c;
		}
		catch ( Exception e )
		{
			System.out.println( "d3dcanvas stand-in: cannot read " + path + " (" + e + ")" );
			return null;
		}
	}

	/** Uncompressed (2) or RLE (10) true-colour TGA, 16/24/32 bit, either vertical origin. */
	static BufferedImage readTga( String path ) throws IOException
	{
		byte[] b;
		try ( InputStream in = new FileInputStream( path ) )
		{
			b = in.readAllBytes();
		}
		int type = b[2] & 0xFF, w = u16( b, 12 ), h = u16( b, 14 ), bpp = b[16] & 0xFF, desc = b[17] & 0xFF;
		if ( ( type != 2 && type != 10 ) || ( bpp != 16 && bpp != 24 && bpp != 32 ) )
			throw new IOException( "unsupported TGA type " + type + ", " + bpp + " bit" );
		int p = 18 + ( b[0] & 0xFF ) + ( b[1] != 0 ? u16( b, 5 ) * ( ( ( b[7] & 0xFF ) + 7 ) / 8 ) : 0 );
		int n = w * h, bytes = bpp / 8;
		boolean alpha = bpp == 32 && ( desc & 15 ) != 0;
		int[] px = new int[n];
		for ( int i = 0; i < n; )
		{
			int count = 1;
			boolean run = false;
			if ( type == 10 )
			{
				int head = b[p++] & 0xFF;
				count = ( head & 0x7F ) + 1;
				run = head >= 0x80;
			}
			for ( int k = 0; k < count && i < n; k++ )
			{
				int q = run ? p : p + k * bytes, c;
				if ( bytes == 2 )
				{
					int v = u16( b, q );
					c = 0xFF000000 | ( ( v >> 10 & 31 ) * 255 / 31 ) << 16 | ( ( v >> 5 & 31 ) * 255 / 31 ) << 8 | ( v & 31 ) * 255 / 31;
				}
				else
					c = ( alpha ? ( b[q + 3] & 0xFF ) << 24 : 0xFF000000 ) | ( b[q + 2] & 0xFF ) << 16 | ( b[q + 1] & 0xFF ) << 8 | ( b[q] & 0xFF );
				px[i++] = c;
			}
			p += run ? bytes : count * bytes;
		}
		BufferedImage img = new BufferedImage( w, h, BufferedImage.TYPE_INT_ARGB );
		for ( int y = 0; y < h; y++ )
			img.setRGB( 0, ( desc & 0x20 ) != 0 ? y : h - 1 - y, w, 1, px, y * w, w );
		return img;
	}

	private static int u16( byte[] b, int i )
	{
		return ( b[i] & 0xFF ) | ( b[i + 1] & 0xFF ) << 8;
	}

	public static int LoadImage( String path )
	{
		BufferedImage i = readImage( path );
		return i == null ? -1 : add( images, i );
	}

	/** Handles of all kinds come from one counter and are never reused, so stale handles stay invalid. */
	private static synchronized <T> int add( Map<Integer, T> m, T v )
	{
		m.put( nextHandle, v );
		return nextHandle++;
	}

	private static synchronized void set( Object[] dst, Object[] src )
	{
		System.arraycopy( src, 0, dst, 0, dst.length );
	}

	public static synchronized int DumpImage( int h )
	{
		images.remove( h );
		return 0;
	}

	public static synchronized int DumpAllImages()
	{
		images.clear();
		return 0;
	}

	public static synchronized int GetImageWidth( int h )
	{
		BufferedImage i = images.get( h );
		return i == null ? 0 : i.getWidth();
	}

	public static synchronized int GetImageHeight( int h )
	{
		BufferedImage i = images.get( h );
		return i == null ? 0 : i.getHeight();
	}

	public static void SetImageRotatePoint( int h, int x, int y )
	{}

	public static synchronized int RenderImage( int h, int x, int y, float rot, int ttl, long color )
	{
		BufferedImage i = images.get( h );
		// Draws the image unrotated and untinted at (x,y). In this stub rot, ttl and color are
		// ignored and SetImageRotatePoint does nothing, although the native call takes a rotation
		// and a colour.
		if ( i != null && comp( g ) )
			g.drawImage( i, x, y, null );
		return 0;
	}

	// ---------------------------------------------------------------- text sprites

	/** Arguments as LTextSprite passes them, not as LD3DCanvas names them. */
	public static int CreateTextSprite( String text, int w, int h, int fgc, int bgc, int l, int r, int t, int b, String face, int size, boolean italic, boolean bold, boolean centred )
	{
		Text s = new Text();
		s.w = w;
		s.h = h;
		s.fg = fgc;
		s.bg = bgc;
		s.l = l;
		s.t = t;
		s.centred = centred;
		s.wrap = w - l - r > 0 ? w - l - r : Float.MAX_VALUE;
		// Windows sizes are points at 96 dpi; sizes below 1 keep shrinking (0 -> 0.5, -2 -> 0.125 ...) down to a floor.
		float pt = size >= 1 ? size : Math.max( 0.05f, (float) Math.pow( 2, size - 1 ) );
		Font font = new Font( face == null ? Font.DIALOG : face, ( bold ? Font.BOLD : 0 ) | ( italic ? Font.ITALIC : 0 ), 12 ).deriveFont( pt * 96 / 72 );
		FontRenderContext frc = new FontRenderContext( null, true, true );
		s.blank = font.getLineMetrics( "Ag", frc ).getHeight();
		float tw = 0, th = 0;
		// '*' breaks the line, as in the item popup's "name* *description".
		for ( String para : ( text == null ? "" : text.replace( "\r", "" ).replace( '*', '\n' ) ).split( "\n", -1 ) )
		{
			if ( para.isEmpty() )
			{
				s.lines.add( null );
				th += s.blank;
				continue;
			}
			AttributedString as = new AttributedString( para );
			as.addAttribute( TextAttribute.FONT, font );
			LineBreakMeasurer lbm = new LineBreakMeasurer( as.getIterator(), frc );
			while ( lbm.getPosition() < para.length() )
			{
				TextLayout tl = lbm.nextLayout( s.wrap );
				s.lines.add( tl );
				tw = Math.max( tw, tl.getVisibleAdvance() );
				th += tl.getAscent() + tl.getDescent() + tl.getLeading();
			}
		}
		s.tw = (int) Math.ceil( tw );
		s.th = (int) Math.ceil( th );
		if ( s.wrap == Float.MAX_VALUE )
			s.wrap = s.tw;
		return add( texts, s );
	}

	public static synchronized int GetTextWidth( int h )
	{
		Text s = texts.get( h );
		return s == null ? 0 : s.tw;
	}

	public static synchronized int GetTextHeight( int h )
	{
		Text s = texts.get( h );
		return s == null ? 0 : s.th;
	}

	public static synchronized int RenderTextSprite( int h, int x, int y )
	{
		Text s = texts.get( h );
		if ( s == null || !comp( g ) )
			return 0;
		if ( ( s.bg >>> 24 ) != 0 )
		{
			g.setColor( new Color( s.bg, true ) );
			g.fillRect( x, y, s.w, s.h );
		}
		g.setColor( new Color( s.fg, true ) );
		float yy = y + s.t;
		for ( TextLayout tl : s.lines )
		{
			if ( tl == null )
			{
				yy += s.blank;
				continue;
			}
			float xx = x + s.l + ( s.centred ? ( s.wrap - tl.getVisibleAdvance() ) / 2 : 0 );
			tl.draw( g, xx, yy + tl.getAscent() );
			yy += tl.getAscent() + tl.getDescent() + tl.getLeading();
		}
		return 0;
	}

	public static synchronized void DumpTextSprite( int h )
	{
		texts.remove( h );
	}

	// ---------------------------------------------------------------- movies (Bink header only, drawn as a grey box)

	/** {frames, width, height, fps*1000} from the Bink header, or null. */
	private static int[] binkHeader( String path )
	{
		if ( path == null || path.isEmpty() )
			return null;
		try ( DataInputStream in = new DataInputStream( new FileInputStream( path ) ) )
		{
			byte[] b = new byte[36];
			in.readFully( b );
			if ( b[0] != 'B' || b[1] != 'I' || b[2] != 'K' )
				return null;
			long div = u32( b, 32 ), fps1000 = div == 0 ? 0 : u32( b, 28 ) * 1000 / div;
			return new int[] { (int) u32( b, 8 ), (int) u32( b, 20 ), (int) u32( b, 24 ), fps1000 > 0 ? (int) fps1000 : 30000 };
		}
		catch ( IOException e )
		{
			return null;
		}
	}

	private static long u32( byte[] b, int i )
	{
		return u16( b, i ) | (long) u16( b, i + 2 ) << 16;
	}

	private static double now()
	{
		return ( System.nanoTime() - T0 ) / 1e6;
	}

	public static int OpenMovie( String path )
	{
		int[] hd = binkHeader( path );
		if ( hd == null )
			return -1001;
		Movie m = new Movie();
		m.frames = hd[0];
		m.w = hd[1];
		m.h = hd[2];
		m.period = 1e6 / hd[3];
		return add( movies, m );
	}

	public static synchronized void PlayMovie( int h )
	{
		Movie m = movies.get( h );
		if ( m == null || m.playing )
			return;
		if ( m.ended )
		{
			m.ended = false;
			m.frame = 0;
		}
		m.playing = true;
		m.next = now() + m.period;
	}

	public static synchronized void PauseMovie( int h )
	{
		Movie m = movies.get( h );
		if ( m != null )
			m.playing = false;
	}

	public static synchronized void GotoMovieFrame( int h, int f )
	{
		Movie m = movies.get( h );
		if ( m == null )
			return;
		m.frame = Math.max( 0, Math.min( f, m.frames - 1 ) );
		m.ended = false;
		m.next = now() + m.period;
	}

	/** The current frame number; advances at most one frame per call; -1 once after the last frame; -100 for an unknown handle. */
	public static synchronized int RenderMovie( int h, int x, int y, boolean as3D )
	{
		Movie m = movies.get( h );
		if ( m == null )
			return -100;
		int r;
		double t = now();
		if ( m.playing && t >= m.next )
		{
			m.next = Math.max( m.next + m.period, t - 500 );
			if ( ++m.frame >= m.frames )
			{
				m.frame = Math.max( 0, m.frames - 1 );
				m.playing = false;
				m.ended = true;
				r = -1;
			}
			else
				r = m.frame;
		}
		else
			r = m.frame;
		if ( comp( g ) )
		{
			// No Bink decoding happens here. Each frame is a grey box of the header's width and
			// height with a frame counter, so tests can follow the frame numbers and the one-time
			// -1 at the end but never see a picture.
			g.setColor( Color.GRAY );
			g.fillRect( x, y, m.w, m.h );
			g.setColor( Color.DARK_GRAY );
			g.drawString( "movie frame " + m.frame + "/" + m.frames, x + 8, y + 20 );
		}
		return r;
	}

	public static synchronized int GetFrameRate( int h )
	{
		Movie m = movies.get( h );
		return m == null ? 0 : Math.max( 1, (int) Math.round( 1000 / m.period ) );
	}

	public static int GetSkippedFrames( int h )
	{
		// Always 0 in this stub because RenderMovie never drops frames. It advances at most one
		// frame per call, and once it is more than 500 ms behind it moves next forward rather than
		// catching up, so a slow render loop makes a movie last longer instead of skipping.
		return 0;
	}

	public static synchronized int CloseMovie( int h )
	{
		movies.remove( h );
		return 0;
	}

	// ---------------------------------------------------------------- input

	public static int GetKeyPressed()
	{
		synchronized ( IN )
		{
			polls++;
			int k = keyLatch;
			keyLatch = 0;
			if ( closed )
				return -999;
			for ( Iterator<Integer> i = held.descendingIterator(); i.hasNext(); )
			{
				int d = i.next();
				if ( !modifier( d ) )
					return d;
			}
			return modifier( k ) ? 0 : k;
		}
	}

	public static boolean IsShiftDown()
	{
		synchronized ( IN )
		{
			return shift || held.contains( 42 ) || held.contains( 54 );
		}
	}

	public static boolean IsCtrlDown()
	{
		synchronized ( IN )
		{
			return held.contains( 29 );
		}
	}

	public static int[] GetMouseInfo()
	{
		synchronized ( IN )
		{
			int[] r = { pdx, pdy, 0, button[0] || buttonLatch[0] ? 1 : 0, button[1] || buttonLatch[1] ? 1 : 0 };
			outX += pdx;
			outY += pdy;
			pdx = pdy = 0;
			buttonLatch[0] = buttonLatch[1] = false;
			return r;
		}
	}

	public static void RenderCursor( int x, int y )
	{
		synchronized ( IN )
		{
			curX = x;
			curY = y;
			outX = outY = 0;
		}
	}

	public static void InitCustomCursor( String[] paths )
	{
		BufferedImage[] c = new BufferedImage[7];
		for ( int i = 0; paths != null && i < Math.min( 7, paths.length ); i++ )
			c[i] = readImage( paths[i] );
		set( cursors, c );
	}

	public static void SetCursorEnabled( int state )
	{
		cursorOn = state != 0;
	}

	public static synchronized void SetCursorImage( int id )
	{
		cursorId = id;
	}

	public static synchronized void SetDraggedSprite( int h, int x, int y )
	{
		dragH = h;
		dragX = x;
		dragY = y;
	}

	// ---------------------------------------------------------------- 3-D cube: the four walls side by side, scrolled by the angles

	public static void SetupCube()
	{}

	public static void LoadTextures( String[] paths )
	{
		BufferedImage[] f = new BufferedImage[6];
		for ( int i = 0; paths != null && i < Math.min( 6, paths.length ); i++ )
		{
			BufferedImage src = readImage( paths[i] );
			if ( src == null )
				continue;
			f[i] = new BufferedImage( FACE, FACE, BufferedImage.TYPE_INT_RGB );
			Graphics2D s = f[i].createGraphics();
			s.setRenderingHint( RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR );
			s.drawImage( src, 0, 0, FACE, FACE, null );
			s.dispose();
		}
		set( faces, f );
	}

	public static void LoadCursors( String[] paths )
	{
		BufferedImage[] c = new BufferedImage[4];
		for ( int i = 0; paths != null && i < Math.min( 4, paths.length ); i++ )
			c[i] = readImage( paths[i] );
		set( cubeCursors, c );
	}

	public static synchronized void SetCursor( int id )
	{
		cubeCursor = id;
	}

	public static synchronized void UpdateFrame( float h, float v )
	{
		hAngle = h;
		vAngle = v;
	}

	/** Face 0-5, position and size in face pixels (w = h = 0: the image's own size), texture path. */
	public static void AddHotSpot( String name, int face, int x, int y, int w, int h, String texture )
	{
		BufferedImage i = readImage( texture );
		if ( i != null )
			addSpot( new Object[] { face, x, y, w > 0 ? w : i.getWidth(), h > 0 ? h : i.getHeight(), i } );
	}

	private static synchronized void addSpot( Object[] s )
	{
		spots.add( s );
	}

	public static synchronized void ClearHotSpots()
	{
		spots.removeIf( s -> s[5] != null );
	}

	/** A looping movie on a face, drawn as a grey box of the movie's size. */
	public static void AddAnimation( String path, int face, int x, int y )
	{
		int[] hd = binkHeader( path );
		if ( hd != null )
			addSpot( new Object[] { face, x, y, hd[1], hd[2], null } );
	}

	public static synchronized void ClearAnimations()
	{
		spots.removeIf( s -> s[5] == null );
	}

	public static synchronized void Render3D()
	{
		if ( !comp( g ) )
			return;
		Graphics2D c = (Graphics2D) g.create( 0, 0, W, 500 );
		double s = FACE / ( Math.PI / 2 ), head = -hAngle;	// px per radian; heading grows to the right
		int top = (int) Math.round( 250 - FACE / 2 + vAngle * s );
		int[] walls = { 1, 2, 0, 3 };	// north, east, south, west at heading 0, pi/2, pi, 3pi/2
		for ( int i = 0; i < 4; i++ )
		{
			double d = i * Math.PI / 2 - head;
			d -= 2 * Math.PI * Math.floor( ( d + Math.PI ) / ( 2 * Math.PI ) );
			face( c, walls[i], (int) Math.round( 400 + d * s ) - FACE / 2, top );
		}
		face( c, 4, 400 - FACE / 2, top - FACE );
		face( c, 5, 400 - FACE / 2, top + FACE );
		if ( cubeCursor >= 0 && cubeCursor < 4 )
		{
			BufferedImage cc = cubeCursors[cubeCursor];
			c.setComposite( AlphaComposite.SrcOver );
			if ( cc != null )
				c.drawImage( cc, 400 - cc.getWidth() / 2, 250 - cc.getHeight() / 2, null );
			else
			{
				c.setColor( Color.WHITE );
				c.drawLine( 392, 250, 408, 250 );
				c.drawLine( 400, 242, 400, 258 );
				c.drawString( String.valueOf( cubeCursor ), 404, 266 );
			}
		}
		c.dispose();
	}

	private static final String[] FACE_NAMES = { "south", "north", "east", "west", "up", "down" };

	private static void face( Graphics2D c, int f, int x, int y )
	{
		if ( x >= W || x + FACE <= 0 || y >= 500 || y + FACE <= 0 )
			return;
		if ( faces[f] != null )
			c.drawImage( faces[f], x, y, null );
		else
		{
			c.setColor( new Color( 0x30 + 0x10 * f, 0x30, 0x40 ) );
			c.fillRect( x, y, FACE, FACE );
			c.setColor( Color.LIGHT_GRAY );
			c.drawRect( x, y, FACE - 1, FACE - 1 );
			c.drawString( FACE_NAMES[f], x + FACE / 2 - 12, y + FACE / 2 );
		}
		for ( Object[] s : spots )
		{
			if ( (Integer) s[0] != f )
				continue;
			int sx = x + (Integer) s[1] / 2, sy = y + (Integer) s[2] / 2, sw = (Integer) s[3] / 2, sh = (Integer) s[4] / 2;
			if ( s[5] != null )
				c.drawImage( (BufferedImage) s[5], sx, sy, sw, sh, null );
			else
			{
				c.setColor( Color.GRAY );
				c.fillRect( sx, sy, sw, sh );
			}
		}
	}
}
