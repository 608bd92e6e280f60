/*
 * Builds a check-in watermark card. On creation it reads the saved color style, which sets the
 * title background and badge image. It fills both date and time label pairs with the current time.
 * It also starts a one-shot location request whose address fills the two location labels. Tapping
 * the header opens a title editor whose result replaces both title labels. An event bus message of
 * type 4 saves the card layout as an image and returns its path to the host activity with result
 * code 111. If location is off or the fix fails, pendingLocation makes onResume retry.
 */
package com.vr9.cv62.tvl.watetFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.vr9.cv62.tvl.NameEditActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import com.blankj.utilcode.util.ImageUtils;
import app.util.event.MessageEvent;
import app.util.AdManager;
import app.util.AppHelper;

import java.util.Calendar;

/**
 * Desc 打卡水印页面
 */
public class WaterCardFragment extends BaseFragment implements TencentLocationListener {
	
	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.cl_custom_water)
	ConstraintLayout cl_custom_water;
	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.tv_title)
	TextView tv_title;
	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.tv_title_b)
	TextView tv_title_b;
	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.iv_z)
	ImageView iv_z;
	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.tv_date_2)
	TextView tv_date_2;
	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.tv_date_m_2)
	TextView tv_date_m_2;
	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.tv_date)
	TextView tv_date;
	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.tv_date_xq)
	TextView tv_date_xq;
	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.tv_time)
	TextView tv_time;
	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.tv_time_m_2)
	TextView tv_time_m_2;
	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.tv_local_b)
	TextView tv_local_b;
	@SuppressLint("NonConstantResourceId")
	@BindView(R.id.tv_local)
	TextView tv_local;
	
	
	
	/**
	 * Style key read from the "waterColor" preference; "blue" or any unmatched value leaves the
	 * layout's own drawables in place.
	 */
	private String color = "blue";
	
	/**
	 * Last values read by updateDateTime; month is 1-based (1..12).
	 */
	private int year;
	private int month;
	private int day;
	
	private int hour;
	private int minute;
	//腾讯地图定位
	private TencentLocationManager locationManager;
	
	/**
	 * Address built in onLocationChanged and read later by the UI runnable; empty until the first
	 * successful fix.
	 */
	private String location = "";
	/**
	 * Set when a request could not be made or failed; onResume consumes it and requestLocation
	 * clears it.
	 */
	private boolean pendingLocation; // 是否需要延迟定位
	
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_water_card;
	}
	
	/**
	 * 生成水印图
	 */
	private void generateWatermark() {
		// requireContext and requireActivity below throw once the fragment is detached, so an
		// event arriving then does nothing.
		if (!isAdded()) return;
		//弹出加载框
		AdManager.showLoadingTwoDialog(requireContext(), "水印生成中");
		
		// Taken while attached: the fragment may detach before the worker gets there.
		final Activity activity = requireActivity();
		// The view is captured here on the main thread, where the location and title updates also
		// run; only writing the file runs off the main thread, so the loading dialog stays responsive.
		final Bitmap bitmap = ImageUtils.view2Bitmap(cl_custom_water);
		// The worker touches only the captured bitmap and activity, never the fragment's views.
		new Thread(new Runnable() {
			@Override
			public void run() {
				//将水印视图保存为图片
				String path = AppHelper.saveFirstPhotoToCache(bitmap, activity);
				//在主线程中去更新UI
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The save may end after the fragment has left, so this is checked again
						// on the main thread before touching the dialog or the activity.
						if (!isAdded()) return;
						//关闭加载框
						AdManager.dismissLoading();
						// An empty path counts as a failed save: the page stays open so generation
						// can be triggered again.
						if (path.equals("")) {
							AppHelper.showToast(requireContext(), "水印生成失败，请重试");
							return;
						}
						Intent intent = new Intent();
						intent.putExtra("path", path);
						// Result code 111 with the "path" extra is what the host activity's caller
						// receives; the host finishes right after.
						requireActivity().setResult(111, intent);
						requireActivity().finish();
					}
				});
				
			}
		}).start();
		
	}
	
	/**
	 * 应用颜色主题（蓝色使用布局默认样式）
	 */
	private void applyColorTheme() {
		// Only the title background and the iv_z image change per style, and each style has its
		// own badge drawable, e.g. "yellow" uses the purple badge and "red" the black one.
		switch (color) {
			case "red":
				//红色风格
				tv_title.setBackgroundResource(R.mipmap.icon_water_card_red_bg);
				iv_z.setImageResource(R.mipmap.icon_water_card_black_z);
				break;
			case "yellow":
				//黄色风格
				tv_title.setBackgroundResource(R.mipmap.icon_water_card_yellow_bg);
				iv_z.setImageResource(R.mipmap.icon_water_card_purple_z);
				break;
			case "purple":
				//紫色风格
				tv_title.setBackgroundResource(R.mipmap.icon_water_card_purple_bg);
				iv_z.setImageResource(R.mipmap.icon_water_card_blue_z);
				break;
			case "green":
				//绿色风格
				tv_title.setBackgroundResource(R.mipmap.icon_water_card_green_bg);
				iv_z.setImageResource(R.mipmap.icon_water_card_green_z);
				break;
		}
	}
	
	/**
	 * 更新日期和时间
	 */
	private void updateDateTime() {
		// One Calendar snapshot, so date and time come from the same instant.
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;//month从0开始算的
		day = calendar.get(Calendar.DAY_OF_MONTH);
		
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		
		String monthS = String.valueOf(month);
		String dayS = String.valueOf(day);
		String hourS = String.valueOf(hour);
		String minuteS = String.valueOf(minute);
		
		// Zero-pads single digits so each field has two characters: month 3 gives "03", and hour 9
		// with minute 5 gives "09:05".
		if (monthS.length() == 1) {
			monthS = "0" + month;
		}
		if (dayS.length() == 1) {
			dayS = "0" + day;
		}
		if (hourS.length() == 1) {
			hourS = "0" + hour;
		}
		if (minuteS.length() == 1) {
			minuteS = "0" + minute;
		}
		String date = year + "." + monthS + "." + dayS;
		String time = hourS + ":" + minuteS;
		//显示日期和时间
		tv_date_2.setText(date);
		tv_date.setText(date);
		
		// The weekday comes from the dotted date string just built, not from the Calendar fields.
		String xq = AppHelper.getWeekdayName(date);
		tv_date_m_2.setText(xq);
		tv_date_xq.setText(xq);
		tv_time.setText(time);
		tv_time_m_2.setText(time);
		
	}
	
	@Override
	public void finishCreateView(Bundle state) {
		//读取风格配置
		color = PreferenceUtil.getString("waterColor", "blue");
		//创建eventBus
		createEventBus(new OnEventBusListener() {
			@Override
			public void onMessageEvent(MessageEvent event) {
				// Type 4 is the only event handled; it triggers the save from outside this
				// fragment.
				if (event.getType() == 4) {
					generateWatermark();
				}
			}
		});
		// Theme and date/time are set synchronously; the location labels are filled later by the
		// asynchronous callback.
		applyColorTheme();
		updateDateTime();
		
		//检查定位服务是否打开了
		if (!isLocationEnabled()) {
			pendingLocation = true;
			AppHelper.showToast(requireContext(), "请开启定位服务");
		} else {
			//请求定位
			requestLocation();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (!isAdded()) return;
		// Only result code 174 with a non-empty "text" extra for request 401, the title editor
		// started in onViewClicked, changes the title; cancelled or empty results leave it as is.
		if (resultCode == 174 && data != null) {
			String result = data.getStringExtra("text");
			if (result != null && !result.equals("")) {
				if (requestCode == 401) {
					tv_title.setText(result);
					tv_title_b.setText(result);
				}
			}
		}
	}
	
	@Override
	public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
		if (!isAdded()) {
			// Left the page: no more updates, else the listener keeps this fragment alive.
			locationManager.removeUpdates(this);
			return;
		}
		// Error 0 is success and 1 is failure; any other code skips both branches and only reaches
		// removeUpdates, without setting pendingLocation.
		switch (error) {
			case 0:
				//定位成功
				String city = tencentLocation.getCity();//市
				String area = tencentLocation.getDistrict();//区或县
				String town = tencentLocation.getTown();//乡镇
				String street = tencentLocation.getStreet();//街道
				// Example: city A, district B, town "Unknown", street C gives "ABC"; with both
				// town and street "Unknown" the result is "AB".
				location = city + area + town;
				// If both town and street are "Unknown", only city plus district remain.
				if (town.equals("Unknown")) {
					//乡镇未知时，改用街道拼接
					location = city + area + street;
				}
				if (town.equals("Unknown") && street.equals("Unknown")) {
					//乡镇和街道都未知时，只拼接city和area
					location = city + area;
				}
				
				// Rechecked before posting, since requireActivity throws once the fragment is
				// detached; the updates are still removed below.
				if (!isAdded()) break;
				//更新UI
				requireActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tv_local_b.setText(location);
						tv_local.setText(location);
					}
				});
				break;
			case 1:
				//定位失败
				pendingLocation = true;
				AppHelper.showToast(requireContext(), "请检查网络状态");
				break;
		}
		// Updates are removed after every handled callback, so each requestLocation yields a
		// single fix.
		locationManager.removeUpdates(this);
	}
	
	@Override
	public void onStatusUpdate(String s, int i, String s1) {
	
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// 之前未能定位且定位服务现已开启时，重新定位
		if (pendingLocation && isLocationEnabled()) {
			requestLocation();
		}
	}
	
	@OnClick(R.id.cl_head)
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.cl_head:
				// Request code 401 is matched in onActivityResult; the current title goes as
				// "text" so the editor starts from it.
				startActivityForResult(new Intent(requireContext(), NameEditActivity.class)
						.putExtra("title", "打卡标题")
						.putExtra("text", tv_title.getText().toString()), 401);
			
		}
	}
	
	/**
	 * 请求定位
	 */
	private void requestLocation() {
		// Cleared before requesting so onResume does not request again while this one is pending;
		// a failure callback sets it back.
		pendingLocation = false;// 标记已请求定位
		TencentLocationRequest request = TencentLocationRequest.create();
		locationManager = TencentLocationManager.getInstance(requireContext());
		//精准定位
		request.setRequestLevel(4);
		locationManager.requestLocationUpdates(request, this);
	}
	
	/**
	 * 检查定位服务是否开启
	 */
	private boolean isLocationEnabled() {
		// Below API 23, or when the service is null, location is assumed on; only the GPS provider
		// is checked, so a device with only network location enabled counts as off.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			LocationManager locationManager = (LocationManager) requireActivity().getSystemService(Context.LOCATION_SERVICE);
			if (locationManager != null) {
				return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			}
		}
		return true;// 默认返回true
	}
}
