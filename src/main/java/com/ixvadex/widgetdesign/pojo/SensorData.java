/*
 * An immutable set of integer temperature, humidity and pressure readings, fixed at construction
 * and exposed through getters only.
 */
package com.ixvadex.widgetdesign.pojo;

/**
 * One set of readings for drawing a style: temperature, humidity and pressure.
 */
public class SensorData {

	private int temperature;
	private int humidity;
	private int pressure;

	public SensorData(int temperature, int humidity, int pressure) {
		this.temperature = temperature;
		this.humidity = humidity;
		this.pressure = pressure;
	}

	public int getTemperature() {
		return temperature;
	}

	public int getHumidity() {
		return humidity;
	}

	public int getPressure() {
		return pressure;
	}
}
