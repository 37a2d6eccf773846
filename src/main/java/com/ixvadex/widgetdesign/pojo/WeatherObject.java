package com.ixvadex.widgetdesign.pojo;

import java.io.Serializable;

/**
 * A weather icon item. isWidgetContainsWeather counts any WeatherObject found in a layer's font
 * object list as weather content.
 */
public class WeatherObject extends WidgetObject implements Serializable {

	private static final long serialVersionUID = 1L;
	private String weatherIconCode;
	private int dayId;
	/**
	 * weatherSetId and additionalTolerance are not constructor arguments and stay 0 until set.
	 */
	private int weatherSetId;
	private int additionalTolerance = 0;

	public WeatherObject(String displayText, String weatherIconCode, int dayId) {
		super();
		this.setMenuImageName(displayText);
		this.weatherIconCode = weatherIconCode;
		this.dayId = dayId;

	}

	/**
	 * @return the additionalTolerance
	 */
	public int getAdditionalTolerance() {
		return additionalTolerance;
	}

	/**
	 * @param additionalTolerance
	 *            the additionalTolerance to set
	 */
	public void setAdditionalTolerance(int additionalTolerance) {
		this.additionalTolerance = additionalTolerance;
	}

	/**
	 * @return the weatherIconCode
	 */
	public String getWeatherIconCode() {
		return weatherIconCode;
	}

	/**
	 * @param weatherIconCode
	 *            the weatherIconCode to set
	 */
	public void setWeatherIconCode(String weatherIconCode) {
		this.weatherIconCode = weatherIconCode;
	}

	/**
	 * @return the dayId
	 */
	public int getDayId() {
		return dayId;
	}

	/**
	 * @param dayId
	 *            the dayId to set
	 */
	public void setDayId(int dayId) {
		this.dayId = dayId;
	}

	/**
	 * @return the weatherSetId
	 */
	public int getWeatherSetId() {
		return weatherSetId;
	}

	/**
	 * @param weatherSetId
	 *            the weatherSetId to set
	 */
	public void setWeatherSetId(int weatherSetId) {
		this.weatherSetId = weatherSetId;
	}

}
