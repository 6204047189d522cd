// Stand-in for the native FMOD sound library lfmod (the natives of LSoundManager): silent timers
// with the real lengths read from the files, not the real sound library (no audio output).
// stubs/native/lfmod.c forwards every native here with the same arguments.
package stubs;

import java.io.File;
import java.io.RandomAccessFile;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

public final class FmodStub
{
	private static final Snd[] slots = new Snd[50];
	private static long loads;
	private static int last = -1;

	private static final class Snd
	{
		long seq, started = -1, pausedAt = -1, pausedTotal;
		int length, loop;
	}

	private FmodStub()
	{}

	private static long now()
	{
		return System.nanoTime() / 1000000L;
	}

	private static Snd get( int h )
	{
		return h >= 0 && h < slots.length ? slots[h] : null;
	}

	private static long elapsed( Snd s )
	{
		if ( s.started < 0 )
			return 0;
		return ( s.pausedAt >= 0 ? s.pausedAt : now() ) - s.started - s.pausedTotal;
	}

	public static void InitFMOD()
	{}

	public static void CloseFMOD()
	{}

	/** A free slot 0..49 (the oldest loaded one is taken over when all are used); length 0 if the file is missing. */
	public static int LoadSound( String path )
	{
		int len = length( path );
		synchronized ( FmodStub.class )
		{
			// Free slots are handed out in turn, after the last one given, so a late dump of an old handle
			// does not at once stop the newest sound.
			int h = -1;
			for ( int i = 1; i <= slots.length && h < 0; i++ )
				if ( slots[( last + i ) % slots.length] == null )
					h = ( last + i ) % slots.length;
			if ( h < 0 )
			{
				h = 0;
				for ( int i = 1; i < slots.length; i++ )
					if ( slots[i].seq < slots[h].seq )
						h = i;
				System.out.println( "lfmod stand-in: all 50 slots used, taking over slot " + h );
			}
			Snd s = new Snd();
			s.seq = loads++;
			s.length = len;
			slots[h] = s;
			last = h;
			return h;
		}
	}

	public static synchronized void PlaySound( int h )
	{
		Snd s = get( h );
		if ( s != null )
		{
			s.started = now();
			s.pausedAt = -1;
			s.pausedTotal = 0;
		}
	}

	public static synchronized void SetPaused( int h, boolean paused )
	{
		Snd s = get( h );
		if ( s == null || s.started < 0 )
			return;
		if ( paused && s.pausedAt < 0 )
			s.pausedAt = now();
		else if ( !paused && s.pausedAt >= 0 )
		{
			s.pausedTotal += now() - s.pausedAt;
			s.pausedAt = -1;
		}
	}

	/** -1 = loop forever, 0 = play once, n = n more times. */
	public static synchronized void SetLoop( int h, int loop )
	{
		Snd s = get( h );
		if ( s != null )
			s.loop = loop;
	}

	public static synchronized int GetSoundDone( int h )
	{
		Snd s = get( h );
		return s != null && s.started >= 0 && s.loop >= 0 && elapsed( s ) >= (long) s.length * ( s.loop + 1 ) ? 1 : 0;
	}

	public static synchronized int GetTime( int h )
	{
		Snd s = get( h );
		if ( s == null )
			return 0;
		long e = elapsed( s );
		if ( s.loop < 0 )
			return s.length > 0 ? (int) ( e % s.length ) : (int) e;
		return (int) Math.min( e, (long) s.length * ( s.loop + 1 ) );
	}

	public static synchronized int GetLength( int h )
	{
		Snd s = get( h );
		return s == null ? 0 : s.length;
	}

	public static synchronized void DumpSound( int h )
	{
		if ( get( h ) != null )
			slots[h] = null;
	}

	// ---------------------------------------------------------------- lengths in ms from the files

	static int length( String path )
	{
		if ( path == null || !new File( path ).isFile() )
			return 0;
		try ( RandomAccessFile f = new RandomAccessFile( path, "r" ) )
		{
			String n = path.toLowerCase();
			if ( n.endsWith( ".ogg" ) )
				return oggLength( f );
			if ( n.endsWith( ".wav" ) )
				return wavLength( f );
		}
		catch ( Exception e )
		{
			return 0;
		}
		try
		{
			AudioFileFormat ff = AudioSystem.getAudioFileFormat( new File( path ) );
			float rate = ff.getFormat().getFrameRate();
			return ff.getFrameLength() > 0 && rate > 0 ? (int) ( ff.getFrameLength() * 1000L / rate ) : 0;
		}
		catch ( Exception e )
		{
			return 0;
		}
	}

	private static byte[] read( RandomAccessFile f, long pos, int n ) throws Exception
	{
		byte[] b = new byte[(int) Math.max( 0, Math.min( n, f.length() - pos ) )];
		f.seek( pos );
		f.readFully( b );
		return b;
	}

	private static long le( byte[] b, int i, int n )
	{
		long v = 0;
		for ( int k = n - 1; k >= 0; k-- )
			v = v << 8 | ( b[i + k] & 0xFF );
		return v;
	}

	/** Granule position of the last Ogg page / sample rate of the Vorbis identification header. */
	private static int oggLength( RandomAccessFile f ) throws Exception
	{
		byte[] head = read( f, 0, 4096 );
		long rate = 0;
		for ( int i = 0; i + 16 <= head.length && rate == 0; i++ )
			if ( head[i] == 1 && new String( head, i + 1, 6, "ISO-8859-1" ).equals( "vorbis" ) )
				rate = le( head, i + 12, 4 );
		if ( rate <= 0 )
			return 0;
		long start = Math.max( 0, f.length() - 70000 );
		byte[] tail = read( f, start, 70000 );
		for ( int i = tail.length - 14; i >= 0; i-- )
			if ( tail[i] == 'O' && tail[i + 1] == 'g' && tail[i + 2] == 'g' && tail[i + 3] == 'S' )
			{
				long granule = le( tail, i + 6, 8 );
				if ( granule > 0 )
					return (int) ( granule * 1000 / rate );
			}
		return 0;
	}

	/** Size of the data chunk / byte rate of the fmt chunk. */
	private static int wavLength( RandomAccessFile f ) throws Exception
	{
		long pos = 12, byteRate = 0;
		while ( pos + 8 <= f.length() )
		{
			byte[] c = read( f, pos, 20 );
			String id = new String( c, 0, 4, "ISO-8859-1" );
			long size = le( c, 4, 4 );
			if ( id.equals( "fmt " ) && c.length >= 20 )
				byteRate = le( c, 16, 4 );
			else if ( id.equals( "data" ) )
				return byteRate > 0 ? (int) ( size * 1000 / byteRate ) : 0;
			pos += 8 + size + ( size & 1 );
		}
		return 0;
	}
}
