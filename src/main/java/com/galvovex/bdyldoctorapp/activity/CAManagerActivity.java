/*
 * Manages the user's signing certificate through the signing SDK: it downloads, updates, resets
 * the PIN, draws and shows the stamp image, and handles scanned QR codes. onCreate reads the phone
 * number and clientId from the launching intent, and onClick routes every button. Most SDK calls
 * are asynchronous and report back through a YWXListener callback, whose result is shown as a
 * toast. The QR path checks the camera permission, starts QRActivity for a result, and then passes
 * the decoded text to qrDispose in onActivityResult. Stamp images arrive as base64 and are decoded
 * into the image view.
 */
package com.galvovex.bdyldoctorapp.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;

import com.galvovex.bdyldoctorapp.R;
import com.galvovex.bdyldoctorapp.utils.PermissionHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CAManagerActivity extends Activity implements View.OnClickListener {

	String mPhone;

	LinearLayout back;
	LinearLayout check_ca;
	LinearLayout set_style;
	LinearLayout change_pwd;
	LinearLayout sys;
	LinearLayout down_ca;
	LinearLayout refresh;

	Toast mToast;

	/**
	 * Passed as the Activity argument to every SDK call, so the anonymous listeners never need an
	 * outer-class reference.
	 */
	Activity mActivity = CAManagerActivity.this;
	private String mClientId;
	private ImageView mIvStampPic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ca_manager);

		// Both extras are read once here and reused by every SDK call; if the launcher omitted
		// them, they stay null and are passed through unchanged.
		mPhone = getIntent().getStringExtra("phone");
		mClientId = getIntent().getStringExtra("clientId");

		down_ca = findViewById(R.id.down_ca);
		down_ca.setOnClickListener(this);

		back = findViewById(R.id.back);
		back.setOnClickListener(this);

		refresh = findViewById(R.id.refresh);
		refresh.setOnClickListener(this);

		change_pwd = findViewById(R.id.change_pwd);
		change_pwd.setOnClickListener(this);

		check_ca = findViewById(R.id.check_ca);
		check_ca.setOnClickListener(this);

		sys = findViewById(R.id.sys);
		sys.setOnClickListener(this);

		set_style = findViewById(R.id.set_style);
		set_style.setOnClickListener(this);

		mIvStampPic = findViewById(R.id.id_stamp_pic);
		// The stamp image is registered as a click target, but onClick has no case for its id, so
		// a tap reaches the default branch.
		mIvStampPic.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.down_ca:
			BJCASDK.getInstance().certDown(mActivity, mClientId, mPhone,
					new YWXListener() {

						@Override
						public void callback(String result) {
							showMessage(result);
						}
					});
			break;
		case R.id.refresh:
			BJCASDK.getInstance().certUpdate(mActivity, mClientId,
					new YWXListener() {

						@Override
						public void callback(String result) {
							showMessage(result);
						}
					});
			break;
		case R.id.change_pwd:
			BJCASDK.getInstance().certResetPin(mActivity, mClientId,
					new YWXListener() {

						@Override
						public void callback(String result) {
							showMessage(result);
						}
					});
			break;
		case R.id.check_ca:
			onShowStampPicClick();
			break;
		case R.id.sys:
			// islacksOfPermission is true when the permission is missing, hence the negation. With
			// the permission granted the scanner starts; otherwise the permission is requested
			// with PermissionHelper.Code.CAMERA.
			if (!PermissionHelper.islacksOfPermission(this,
					Manifest.permission.CAMERA)) {
				Intent cameraIntent = new Intent(CAManagerActivity.this,
						QRActivity.class);
				// CODE_QR is what onActivityResult matches to recognise the scanner's reply.
				startActivityForResult(cameraIntent, CODE_QR);
			} else {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, PermissionHelper.Code.CAMERA);
			}
			break;
		case R.id.set_style:
			BJCASDK.getInstance().drawStamp(mActivity, mClientId, new YWXListener() {
						@Override
						public void callback(String result) {
							// The drawStamp result is JSON, and only status "0" counts as success;
							// any other status shows the raw result. A JSONException, such as a
							// missing "status" or "stampPic" field, is only logged, and the user
							// sees nothing.
							try {
								JSONObject json = new JSONObject(result);
								if (TextUtils.equals(
										json.getString("status"), "0")) {
									String stampPic = json.getString("stampPic");
									showStampPic(stampPic);
								} else {
									showMessage(result);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
			break;

		default:
			break;
		}
	}

	/**
	 * Request code for the scanner activity, compared against requestCode in onActivityResult.
	 */
	private static final int CODE_QR = 2018;//二维码识别返回
	/**
	 * "查看印章按钮"点击事件处理
	 */
	private void onShowStampPicClick() {
		// Without a downloaded certificate there is no stamp to read, so the method returns early
		// with a hint instead of calling getStampPic.
		if (!BJCASDK.getInstance().existsCert(mActivity)) {
			showMessage("用户证书不存在，请先下载证书～");
			return;
		}
		String stampPic = BJCASDK.getInstance().getStampPic(mActivity);
		showStampPic(stampPic);
	}

	/**
	 * 设置印章样式图片
	 * @param stampPic 印章内容的base64编码
	 */
	private void showStampPic(String stampPic) {
		// A null or empty string hides the image view. Otherwise the base64 text is decoded and
		// turned into a bitmap; if the bytes are not a valid image, decodeByteArray returns null
		// and the view is cleared.
		if (TextUtils.isEmpty(stampPic)) {
			mIvStampPic.setVisibility(View.GONE);
			showMessage("用户个人签章图片未设置～");
		} else {
			byte[] input = Base64.decode(stampPic, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(input, 0, input.length);
			mIvStampPic.setImageBitmap(bitmap);
			mIvStampPic.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * One Toast is created lazily and reused, so a new message replaces the text on screen instead
	 * of queueing behind the last one.
	 */
	protected synchronized void showMessage(String message) {
		if (mToast == null) {
			mToast = Toast.makeText(this, message, Toast.LENGTH_LONG);
			mToast.setDuration(Toast.LENGTH_LONG);
		}
		mToast.setText(message);
		mToast.show();
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		// Cancellation is checked before the request code, so any cancelled result, from the
		// scanner or elsewhere, only shows the cancel message.
		if(resultCode == Activity.RESULT_CANCELED){
			showMessage("操作取消！");
		}else if(requestCode == CODE_QR){
			// "qrText" is the extra that QRActivity.handleDecode puts into its RESULT_OK intent.
			String qrText = data.getStringExtra("qrText");
			BJCASDK.getInstance().qrDispose(this, mClientId, qrText, new YWXListener() {
			    @Override
			    public void callback(String result) {
			        showMessage(result);
			    }
			});
		}
	}



}
