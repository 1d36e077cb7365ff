/*
 * Background task that calls a SOAP weather service for the city given as its first argument,
 * copies temperature, condition, icon number and fetch time into the MainPageHeaderView's weather
 * object and saves it. It then posts a WeatherUpdateRunnable to the view's handler so the redraw
 * runs on that handler's thread. Any failure, such as a missing property or an icon value that is
 * not a number, is printed and leaves the saved weather and the screen unchanged from that point.
 */
package com.drasavo.mobile.common.view;

import android.os.AsyncTask;
import android.util.Log;

import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import pub.util.DateUtils;

/**
 * 获取天气信息 -- webService
 * 
 */
final class WeatherFetchTask extends AsyncTask<String, Void, Void> {

	final MainPageHeaderView mainPageHeaderView;

	WeatherFetchTask(MainPageHeaderView mainPageHeaderView) {
		this.mainPageHeaderView = mainPageHeaderView;
	}

	@Override
	protected final Void doInBackground(String... params) {
		try {
			// 天气
			SoapObject soapObject = new SoapObject("http://WebXml.com.cn/",
					"getWeatherbyCityName");
			soapObject.addProperty("theCityName", params[0]);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = soapObject;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(soapObject);
			HttpTransportSE httpTransportSE = new HttpTransportSE(
					MainPageHeaderView.serviceUrl);
			httpTransportSE.debug = true;
			httpTransportSE.call(MainPageHeaderView.soapAction, envelope);
			SoapObject weatherSoapObject = (SoapObject) envelope.getResponse();
			Log.d("", "weather = " + weatherSoapObject);
			// 天气状况
			String[] weatherType = weatherSoapObject.getProperty(6).toString()
					.split(" ");
			mainPageHeaderView.weather.temp = weatherSoapObject.getProperty(5).toString();
			// The condition is the second space-separated token of property 6; a value with no
			// space throws and is caught below.
			mainPageHeaderView.weather.condition = weatherType[1];
			// 天气图标
			String[] weatherimg = weatherSoapObject.getProperty(8).toString()
					.split(".gif");
			// split takes a regex, and the icon id is the text before the first match; e.g.
			// "12.gif" gives 12.
			mainPageHeaderView.weather.imgId = Integer.valueOf(weatherimg[0]);
			mainPageHeaderView.weather.date = DateUtils.format(new Date(),
					"yyyy-MM-dd HH:mm:ss");
			mainPageHeaderView.weather.save();
			mainPageHeaderView.handler.post(new WeatherUpdateRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
