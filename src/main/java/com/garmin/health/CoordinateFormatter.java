/*
 * Turns decimal degrees into localized coordinate text. formatLatitude and formatLongitude pick a
 * direction letter from string resources and strip the sign. formatDegrees then renders the
 * magnitude in the instance's current CoordinateFormat, and formatCoordinates joins latitude and
 * longitude with a newline. The context must be non-null for the resource lookups, and all
 * instances share one DecimalFormat whose pattern each call resets.
 */
package com.garmin.health;

import android.content.Context;

import com.garmin.android.framework.util.R;

import java.text.DecimalFormat;

/**
 * Used for formatting degrees to degrees, minutes, and seconds.
 */
public class CoordinateFormatter {
	public static final String EMPTY = "";
	private static final char QUOTE_DOUBLE = '\"';
	private static final char QUOTE_SINGLE = '\'';
	private static final char SPACE_CHAR = ' ';
	private static final int SECONDS_PER_MINUTE = 60;
	private static final double ZERO_DEGREES = 0.0d;
	public enum CoordinateFormat {
		DEGREES_WITH_SECONDS,
		DEGREES_WITH_MINUTES,
		DEGREES_ONLY
	}
	private Context context;
	private CoordinateFormat coordFormat;
	/**
	 * Shared by every instance; each branch of formatDegrees applies its own pattern before
	 * formatting, so a pattern left by an earlier call does not carry over.
	 */
	private static DecimalFormat decimalFormat = new DecimalFormat();

	public CoordinateFormatter(Context context) {
		this(context, CoordinateFormat.DEGREES_ONLY);
	}

	public CoordinateFormatter(Context context, CoordinateFormat coordFormat) {
		if (context == null) {
			throw new NullPointerException("Context is null");
		}

		this.context = context;
		// A null format falls back to DEGREES_ONLY, so a newly built formatter always matches a
		// branch in formatDegrees.
		this.coordFormat = (coordFormat == null) ? CoordinateFormat.DEGREES_ONLY : coordFormat;
	}

	/**
	 * Unlike the constructor, this does not replace null with DEGREES_ONLY; with null,
	 * formatDegrees matches no branch and appends nothing.
	 */
	public void setCoordFormat(CoordinateFormat coordFormat) {
		this.coordFormat = coordFormat;
	}

	/**
	 * Formats the coordinates as lat on first line, lon on second line
	 */
	public String formatCoordinates( double latDegree, double lonDegree )
	{
		StringBuilder b = new StringBuilder();
		b.append( formatLatitude( latDegree ));
		b.append( "\n" );
		b.append( formatLongitude( lonDegree ));
		return b.toString();
	}

	/**
	 * @param decimalDegree value to convert to formatted degrees string
	 *
	 * @return string representing format degrees of input value
	 */
	private String formatDegrees(final double decimalDegree)
	{
		StringBuilder b = new StringBuilder();

		if (this.coordFormat == CoordinateFormat.DEGREES_WITH_SECONDS) {
			double degrees = Math.floor( decimalDegree );
			// The fractional degree times 60 gives minutes, and the fraction of that times 60
			// gives seconds: 37.5125 yields 37 degrees, 30.75 minutes (printed as 30) and 45.0
			// seconds.
			double minutes = ( decimalDegree - degrees ) * SECONDS_PER_MINUTE;
			double seconds = ( minutes - Math.floor( minutes )) * SECONDS_PER_MINUTE;

			decimalFormat.applyPattern("0.0");
			String formattedSeconds = decimalFormat.format(seconds);

			b.append((int)degrees).append(EMPTY).append(SPACE_CHAR).append((int)minutes).append(QUOTE_SINGLE).append(SPACE_CHAR).append(formattedSeconds).append(QUOTE_DOUBLE);
		} else if (this.coordFormat == CoordinateFormat.DEGREES_WITH_MINUTES) {
			double degrees = Math.floor( decimalDegree );
			double minutes = ( decimalDegree - degrees ) * SECONDS_PER_MINUTE;

			// Minutes keep three decimals, so 37.5125 becomes 37 30.750'.
			decimalFormat.applyPattern("0.000");
			String formattedMinutes = decimalFormat.format(minutes);

			b.append((int)degrees).append(EMPTY).append(SPACE_CHAR).append(formattedMinutes).append(QUOTE_SINGLE);
		} else if (this.coordFormat == CoordinateFormat.DEGREES_ONLY) {
			decimalFormat.applyPattern("");
			String formattedDegrees = decimalFormat.format(decimalDegree);

			b.append(formattedDegrees).append(EMPTY);
		}

		return b.toString();
	}

	public String formatLatitude(final double latDegree )
	{
		StringBuilder b = new StringBuilder();

		// Handle direction
		double tmpDegree = latDegree;
		// Zero gets no direction letter, so the result starts with the space.
		if ( latDegree > ZERO_DEGREES )
		{
			b.append( context.getString( R.string.direction_n ));
		}
		else if ( latDegree < ZERO_DEGREES )
		{
			b.append( context.getString( R.string.direction_s ));
			// Math.floor on a negative value rounds away from zero, so the magnitude is passed
			// instead; -37.5 would otherwise give -38 degrees.
			tmpDegree = Math.abs( latDegree );
		}
		b.append( SPACE_CHAR ).append( formatDegrees( tmpDegree ));

		return b.toString();
	}

	public String formatLongitude(final double lonDegree )
	{
		StringBuilder b = new StringBuilder();

		// Handle direction
		double tmpDegree = lonDegree;
		if ( lonDegree > ZERO_DEGREES )
		{
			b.append( context.getString( R.string.direction_e ));
		}
		else if ( lonDegree < ZERO_DEGREES )
		{
			b.append( context.getString( R.string.direction_w ));
			tmpDegree = Math.abs( lonDegree );
		}
		b.append( SPACE_CHAR ).append( formatDegrees( tmpDegree ));

		return b.toString();
	}
}
