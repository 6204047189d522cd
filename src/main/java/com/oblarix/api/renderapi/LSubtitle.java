/*
 * Loads timed subtitle lines from a ';'-separated file of frame-number and text pairs and shows
 * each line once the playback frame reaches it. frameAction advances at most one subtitle per
 * call: the first line shown creates the text sprite, and later lines are stored as pending and
 * applied by render just before the group draws. jumpTo moves the index to the subtitle in effect
 * at a given frame so playback can resume there.
 */
package com.oblarix.api.renderapi;

import com.oblarix.lawandorder.util.LFileReader;
import com.oblarix.lawandorder.util.LFont;

import java.util.StringTokenizer;

public class LSubtitle extends LDisplayGroup
{
	private LTextSprite subtitleText = null;
	private int[] keyFrames;
	private String[] subtitles;
	private int currentSubtitleIndex = 0;
	private String pendingSubtitle;
	private boolean subtitlePending = false;

	/**
	 * Loads the subtitle keyframes and text.
	 * @param filename The name of the file containing our subtitle keyframes and text
	 */
	public LSubtitle( String filename )
	{
		super( "subtitle", 1000 );
	
		this.setPosition( 0, 425 );

		String subFile = LFileReader.getData( filename );
		StringTokenizer tokenizer = new StringTokenizer( subFile, ";" );
		// Example: "0;Hello;120;Bye" yields four tokens, so keyFrames {0, 120} and subtitles
		// {"Hello", "Bye"}; text with no separator yields one token shown from frame 0, and empty
		// text yields zero tokens and empty arrays, so nothing is shown.
		if ( tokenizer.countTokens() == 1 )
		{
			// We'll take the first subtitle as an entire line
			this.keyFrames = new int[ 1 ];
			this.keyFrames[ 0 ] = 0;
			this.subtitles = new String[ 1 ];
			this.subtitles[ 0 ] = tokenizer.nextToken();
		}
		else
		{
			// We are expecting to receive subtitles in pairs - a frame number and then the subtitle text.
			// So, if we have an odd number of tokens, then we have an error!
			if ( tokenizer.countTokens() % 2 > 0 )
			{
				System.out.println( "Warning, the subtitle file " + filename + " has bad formatting" );
				this.keyFrames = new int[ 1 ];
				this.keyFrames[ 0 ] = 0;
				this.subtitles = new String[ 1 ];
				this.subtitles[ 0 ] = "Warning, corrupt subtitle file";
			}
			else
			{
				// countTokens counts only tokens not yet read, so both arrays are sized before any
				// token is consumed.
				this.keyFrames = new int[ tokenizer.countTokens() / 2 ];
				this.subtitles = new String[ tokenizer.countTokens() / 2 ];

				while ( tokenizer.hasMoreTokens() )
				{
					try
					{
						String frameString = tokenizer.nextToken();
						String text = tokenizer.nextToken();
						this.keyFrames[ this.currentSubtitleIndex ] = Integer.parseInt( frameString );
						this.subtitles[ this.currentSubtitleIndex ] = text;
					}
					catch ( Exception e )
					{
						// A frame number that fails to parse keeps its slot but gets frame 0 and
						// an error text.
						this.keyFrames[ this.currentSubtitleIndex ] = 0;
						this.subtitles[ this.currentSubtitleIndex ] = "Error in the subtitle file";
					}
					this.currentSubtitleIndex++;
				}
			}

			// The index served as the fill position and is reset so playback starts at the first
			// subtitle.
			this.currentSubtitleIndex = 0;
		}
	}

	public void clear()
	{
		this.removeAll();
	}

	public void frameAction( int currentFrame )
	{
		// Only the next unshown subtitle is tested, so when several keyframes are passed at once
		// the lines appear one call at a time.
		if ( this.currentSubtitleIndex < this.keyFrames.length && currentFrame >= this.keyFrames[ this.currentSubtitleIndex ] )
		{
			if ( this.subtitles[ this.currentSubtitleIndex ] != null )
			{
				if ( this.subtitleText == null )
				{
					this.subtitleText = new LTextSprite(
						"text",
						0,
						this.subtitles[ this.currentSubtitleIndex ],
						800,
						75,
						0xFFFFFFFF,
						0xBB000000,
						90,
						20,
						10,
						10,
						LFont.getFont( "subtitles" ),
						13,
						false,
						false,
						false );
					this.subtitleText.setPosition( 0, 0 );

					this.removeAll();
					this.addDisplayObject( this.subtitleText);
				}
				else
				{
					// The text swap is left to render.
					this.pendingSubtitle = this.subtitles[ this.currentSubtitleIndex ];
					this.subtitlePending = true;
				}

				this.currentSubtitleIndex++;
			}
			else
			{
				System.out.println( "ERROR! Subtitle text was null" );
			}
		}
	}

	public void jumpTo( int targetFrame )
	{
		// With zero or one keyframe the index is left unchanged.
		if ( this.keyFrames.length > 1 )
		{
			// Example: keyFrames {0, 100, 200} and target 150 stop at index 2 and choose 1; target
			// 250 finds no larger keyframe and keeps the last index; a target below the first
			// keyframe gives -1, clamped to 0.
			int desiredIndex = this.keyFrames.length - 1;
			for ( int sIndex = 0; sIndex < this.keyFrames.length; sIndex++ )
			{
				if ( this.keyFrames[ sIndex ] > targetFrame )
				{
					desiredIndex = sIndex - 1;
					break;
				}
			}

			if ( desiredIndex < 0 )
			{
				desiredIndex = 0;
			}

			this.currentSubtitleIndex = desiredIndex;
		}
	}

	public void render( LRenderCanvas canvas )
	{
		if ( this.subtitlePending )
		{
			this.subtitlePending = false;
			// subtitleText is non-null here because a pending line is only stored once the sprite
			// exists.
			this.subtitleText.setText( this.pendingSubtitle );
		}

		super.render( canvas );
	}
}
