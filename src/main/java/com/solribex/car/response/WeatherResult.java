/*
 * An empty class that declares no fields or methods.
 */
package com.solribex.car.response;

public class WeatherResult {
}
