/*
 * Converts Kelvin to Celsius by subtracting 273.15, e.g. 300 K gives 26.85.
 */
package com.widget.weather;

public class UnitConvertor {
	public static float kelvinToCelsius(float k) {
		return k - 273.15f;
	}
}
