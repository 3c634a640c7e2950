package com.garmin.health;

import android.content.Context;

import com.garmin.android.framework.util.R;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Used for custom formatting of requested units, distance, and temperature.
 */
public class UnitFormatter {
	public static final float METERS_TO_FEET = 3.28084f;
	public static final float METERS_TO_MILES_SHORT = 160.9344f;
	public static final float METERS_PER_MILE = 1609.344f;

	public static final float FEET_PER_MILE_THRESHOLD = 16012.973f;
	public static final float FEET_THRESHOLD = 47.244f;
	public static final float FEET_SHORT_THRESHOLD = 4.7244f;

	public static final int UNITS_NONE = 0;
	public static final int UNITS_BRIEF = 1;
	public static final int UNITS_VERBOSE = 2;
	public static final int UNITS_FULL = 3;

	private static int KPH_INDEX = 0;
	private static int MPH_INDEX = 1;
	private static int METERS_INDEX = 2;
	private static int KILOMETERS_INDEX = 3;
	private static int FEET_INDEX = 4;
	private static int MILES_INDEX = 5;

	private static char[] SYMBOLS = new char[]{};

	private static int[] BRIEF_UNIT_IDS = new int[]{
			R.string.kph,
			R.string.mph,
			R.string.m,
			R.string.km,
			R.string.ft,
			R.string.mi };

	private static int[] VERBOSE_UNIT_IDS = new int[]{
			R.string.kph,
			R.string.mph,
			R.string.meters,
			R.string.kilometers,
			R.string.feet,
			R.string.miles };

	public enum DistanceUnit {
		STATUTE,
		METRIC
	}

	public enum TemperatureUnit {
		FARENHEIT,
		CELSIUS
	}

	private char decimalSeparator;
	private DistanceUnit lengthUnit;
	private TemperatureUnit tempUnit;


	public UnitFormatter() {
		this( Locale.getDefault(), DistanceUnit.STATUTE, TemperatureUnit.FARENHEIT );
	}

	public UnitFormatter( Locale locale, DistanceUnit units, TemperatureUnit tempUnit ) {
		this.lengthUnit = units;
		this.tempUnit = tempUnit;

		setLocale(locale);
	}

	public void setLocale(Locale locale) {
		DecimalFormatSymbols s = new DecimalFormatSymbols(locale);
        decimalSeparator = s.getDecimalSeparator();
    }

	public void setTemperatureUnit( TemperatureUnit unit ) {
		this.tempUnit = unit;
	}

	public void setDistanceUnit( DistanceUnit unit ) {
		this.lengthUnit = unit;
	}

	private void appendUnits( int unitsId, int unitsStyle, StringBuilder builder, Context context ) {
		if( context == null && (unitsStyle == UNITS_BRIEF || unitsStyle == UNITS_VERBOSE) ) {
			throw new IllegalArgumentException( "Cannot return brief or verbose units with a null context." );
		}

		switch( unitsStyle ) {
		case UNITS_BRIEF: builder.append( context.getString( BRIEF_UNIT_IDS[ unitsId ] )); break;
		case UNITS_NONE: builder.append( SYMBOLS[ unitsId ] ); break;
		case UNITS_VERBOSE: builder.append( " " ).append( context.getString( VERBOSE_UNIT_IDS[ unitsId ] )); break;
		}
	}

	/**
	 * Return a string representing the measure of appropriate type of speed.
	 * The type, KPH or MPH, is determined by the current distance unit local
	 * preference, or statute if not set.
	 *
	 * @param context
	 * @param unitsStyle If should or how units should be appended to the output string
	 * @param meterPerSecond Value in meters per second as a float
	 *
	 * @return String representing the speed.
	 */
	public String formatSpeedWithUnits( Context context, int unitsStyle, float meterPerSecond ) {
		StringBuilder metSecBuild = new StringBuilder( formatSpeed( meterPerSecond ));
		if ( lengthUnit == DistanceUnit.METRIC )
	    {
			appendUnits( KPH_INDEX, unitsStyle, metSecBuild, context );
	    }
	    else
	    {
	    	appendUnits( MPH_INDEX, unitsStyle, metSecBuild, context );
	    }

	    return metSecBuild.toString();
	}



	public final String formatSpeed( float meterPerSecond ) {
		StringBuilder metSecBuild = new StringBuilder();

		double speed;
		if( meterPerSecond <= 0.0 ) {
			// Don't bother calculating anything, just put a 0 in the build.
			metSecBuild.append( "0" );
		} else {
			// Convert to km/h or mph.
			speed = meterPerSecond * (lengthUnit == DistanceUnit.METRIC ? 3.6 : 2.23693629 );

			if( speed < 9.95 ) {
				int speedScaled = ( int )Math.round( speed * 10 );

				if( speedScaled > 0 ) {
					metSecBuild.append( speedScaled / 10 ).append( decimalSeparator ).append( speedScaled % 10 );
				} else {
					metSecBuild.append( "0" );
				}
			} else {
				metSecBuild.append( ( int )Math.round( speed ));
			}
		}

		return metSecBuild.toString();
	}

	/**
	 * Return a string representing the distance rounded to an int.
	 * The type, meters or feet, is determined by the current distance unit
	 * preference.
	 *
	 * @param meters Value in meters as a float.
	 *
	 * @return String representing a rounded value.
	 */
	public final String formatSpeedInteger( float meters ) {
		if ( lengthUnit == DistanceUnit.METRIC )
	    {
			return Integer.toString( Math.round( meters )) + "";
	    }
		else
	    {
	    	return Integer.toString( Math.round( meters * METERS_TO_FEET )) + "";
	    }
	}

	/**
	 * @param meters
	 *
	 * NOTE: @param context can be null if the unitsStyle is UNITS_NONE
	 */
	public String formatDistance( Context context, int unitsStyle, final float meters )
	{
		return formatDistance( context, unitsStyle, meters, false );
	}

	/**
	 * @param meters 	Value to be converted to a properly formatted representation
	 * @param isKmMi 		Flag indicating the return units to be either Km or Mi
	 *
	 * @return Formatted string representing distance measurement
	 */
	public String formatDistance( Context context, int unitsStyle, final float meters, boolean isKmMi )
	{
		float value = meters;
		float step;
		StringBuilder b = new StringBuilder();
		int units;

		if ( lengthUnit == DistanceUnit.METRIC )
		{
			if ( isKmMi || ( value >= 950.0 ))
			{
				units = KILOMETERS_INDEX;

				if ( value >= 9500.0f )
				{
					step = 1.0f;
				}
				else
				{
					step = 0.1f;
				}

				value /= 1000;
			}
			else
			{
				units = METERS_INDEX;

				if ( value >= 155.0f )
				{
					step = 50.0f;
				}
				else if ( value >= 15.5 )
				{
					step = 10.0f;
				}
				else
				{
					step = 1.0f;
				}
			}
		}
		else
		{
			if ( isKmMi || ( value >= METERS_TO_MILES_SHORT ))
			{
				units = MILES_INDEX;

				if ( value >= FEET_PER_MILE_THRESHOLD )
				{
					step = 1.0f;
				}
				else
				{
					step = 0.1f;
				}

				value /= METERS_PER_MILE;
			}
			else
			{
				units = FEET_INDEX;

				if ( value >= FEET_THRESHOLD )
				{
					step = 100.0f;
				}
				else if ( value >= FEET_SHORT_THRESHOLD )
				{
					step = 10.0f;
				}
				else
				{
					step = 1.0f;
				}

				value *= METERS_TO_FEET;
			}
		}

		value = ( int )( ( value + step / 2 ) / step ) * step;

		if( step > 0.1f || value == 0.0f ) {
			int intValue = ( int )value;

			b.append( String.format( "", intValue ));
		} else {
			value = ( int )( value * 10 ) / 10.0f; // Handle a 10ths digit.
			b.append( String.format( "", value ));
		}

		appendUnits( units, unitsStyle, b, context );
		return b.toString();
	}

	public String formatSpeedPlain( float meterPerSecond ) {
		return formatSpeedWithUnits( null, UNITS_NONE, meterPerSecond );
	}

	public String formatDistancePlain( final float metersFloat ) {
		return formatDistance( null, UNITS_NONE, metersFloat, false );
	}

	public String formatDistance( long meters ) {
		return formatDistancePlain( ( float )meters );
	}

	/**
	 * Formats the given Celsius representation of a temperature value into a
	 * string representation of the localized temperature unit preference, or of
	 * Fahrenheit if not set.
	 *
	 * @param celsiusTemp
	 *            Temperature value representation in Celcius
	 * @return String localized temperature representation of celsiusTemp
	 */
	public String formatTemperature(final int celsiusTemp) {
		return formatTemperature( celsiusTemp, true );
	}

	public String formatTemperature( final int celsiusTemp, final boolean appendUnits ) {
		StringBuilder tempBuilder = new StringBuilder();
		String unit = "";

		// Check for Fahrenheit.
		if (tempUnit == TemperatureUnit.FARENHEIT) {
			// Convert to fahrenheit.
			tempBuilder.append( ( celsiusTemp * 9 / 5 ) + 32 );
			tempBuilder.append( "" );
			unit = "";
		} else if (tempUnit == TemperatureUnit.CELSIUS) {
			tempBuilder.append( celsiusTemp );
			tempBuilder.append( "" );
		} else {
			tempBuilder.append( celsiusTemp );
		}

		if( appendUnits ) {
			tempBuilder.append( unit );
		}

		return tempBuilder.toString();
	}

	/**
	 * Returns a localized abbreviated text representation of a compass
	 * direction based on a double value from 0 (N) to 359.999 (still N)
	 *
	 * @param context
	 * @param deg
	 *            A degree value between 0 and 359.999.
	 * @return String localized text representation of the compass direction
	 *         associated with deg.
	 */
	public String getCompassDirection(Context context, float deg) {
		int cmpRes = -1;

		if (deg >= 337.5 || deg < 22.5) {
			cmpRes = R.string.direction_n;
		} else if (deg >= 22.5 && deg < 67.5) {
			cmpRes = R.string.direction_ne;
		} else if (deg >= 67.5 && deg < 112.5) {
			cmpRes = R.string.direction_e;
		} else if (deg >= 112.5 && deg < 157.5) {
			cmpRes = R.string.direction_se;
		} else if (deg >= 157.5 && deg < 202.5) {
			cmpRes = R.string.direction_s;
		} else if (deg >= 202.5 && deg < 247.5) {
			cmpRes = R.string.direction_sw;
		} else if (deg >= 247.5 && deg < 292.5) {
			cmpRes = R.string.direction_w;
		} else {
			cmpRes = R.string.direction_nw;
		}
		return context.getString( cmpRes );
	}

    /**
     * Returns the compass direction for a 16-bit binary representation of compass heading.
     * @param context context that allows us to grab string resources.
     * @param anAngle A short representation of the compass heading
     * @return String localized text representation of the compass direction.
     */
    public String getCompassDirectionRaw(Context context, int anAngle) {

        int cmpRes = -1;

        // Mask the value to the 16-bit compass heading.
        int nValue = anAngle & 0xffff;

		if( (nValue >= 0xf000 && nValue < 0xffff) || (nValue >= 0x0000 && nValue < 0x1000) ) {
			cmpRes = R.string.direction_n;
		} else if ( nValue >= 0x1000 && nValue < 0x3000 ) {
			cmpRes = R.string.direction_ne;
		} else if( nValue >= 0x3000 && nValue < 0x5000 ) {
			cmpRes = R.string.direction_e;
		} else if( nValue >= 0x5000 && nValue < 0x7000 ) {
			cmpRes = R.string.direction_se;
		} else if( nValue >= 0x7000 && nValue < 0x9000 ) {
			cmpRes = R.string.direction_s;
		} else if( nValue >= 0x9000 && nValue < 0xb000 ) {
			cmpRes = R.string.direction_sw;
		} else if( nValue >= 0xb000 && nValue < 0xd000 ) {
			cmpRes = R.string.direction_w;
		} else {
			cmpRes = R.string.direction_nw;
		}

        return cmpRes != -1 ? context.getString(cmpRes) : null;
    }
}
