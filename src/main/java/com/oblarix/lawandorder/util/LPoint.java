/*
 * A mutable float 2-D point. plus, minus, times and dividedBy return new points, while setLocation
 * and translate change this point and return it for chaining.
 */
package com.oblarix.lawandorder.util;

import java.awt.Point;

public class LPoint 
{
	public float x, y;
	
	public LPoint() 
	{ 
		x = 0; y = 0;
	}
	public LPoint( float x, float y ) 
	{ 
		this.x = x; this.y = y; 
	}
	public LPoint( float[] point ) 
	{ 
		// The array needs at least two elements; any extra ones are ignored.
		x = point[ 0 ]; y = point[ 1 ]; 
	}
	public LPoint( double x, double y )
	{ 
		// Doubles are narrowed to float and may lose precision.
		this.x = (float)x; this.y = (float)y; 
	}
	public LPoint( Point point )
	{ 
		x = point.x; y = point.y; 
	}
	
	public LPoint copy()
	{
		return new LPoint( x, y );
	}

	public LPoint dividedBy( float factor )
	{
		// Float division by zero gives infinity or NaN rather than throwing.
		float tmpX = x / factor, tmpY = y / factor;
		return new LPoint( tmpX, tmpY );
	}

	public LPoint minus( LPoint otherPoint )
	{
		float tmpX = x - otherPoint.x, tmpY = y - otherPoint.y;
		return new LPoint( tmpX, tmpY );
	}
	
	public LPoint plus( LPoint otherPoint )
	{
		float tmpX = x + otherPoint.x, tmpY = y + otherPoint.y;
		return new LPoint( tmpX, tmpY );
	}
	
	public LPoint setLocation( float newX, float newY )
	{
		x = newX; y = newY;
		return this;
	}
	
	public LPoint times( float factor )
	{
		float tmpX = x * factor, tmpY = y * factor;
		return new LPoint( tmpX, tmpY );
	}
	
	public String toString()
	{
		return "(" + x + ", " + y + ")";
	}
	
	public LPoint translate( float xAmt, float yAmt )
	{
		x = x + xAmt; y = y + yAmt;
		return this;
	}
}
