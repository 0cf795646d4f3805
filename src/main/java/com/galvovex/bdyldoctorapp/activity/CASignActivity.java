/*
 * Signs one pending item, identified by the uniqueId extra, using the SDK's list-based sign call.
 * It then reports the outcome through the promise held by MainApplication, "1" for success and "0"
 * for failure, and finishes. onCreate shrinks the window so the activity itself shows nothing,
 * builds the one-element list, and starts signRequest. The JSON result is parsed with Gson into a
 * ResultBean.
 */
package com.galvovex.bdyldoctorapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.kit.YWXListener;

import com.galvovex.bdyldoctorapp.MainApplication;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class CASignActivity extends Activity{
    private Toast mToast;
    private String mClientId;
    /**
     * Holds exactly one uniqueId, because the SDK's sign method takes a list.
     */
    List<String> mListUniqueId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // These steps pin the window to a 1×1 pixel area at the top-left corner, so the activity
        // has no visible surface of its own.
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.height = 1;
        layoutParams.width = 1;
        window.setAttributes(layoutParams);
        // Any exception while reading extras or starting the sign call is only logged.
        try{
            mListUniqueId = new ArrayList<>();
            //待签数据的uniqueId
            String uniqueId = getIntent().getStringExtra("uniqueId");
            mClientId = getIntent().getStringExtra("clientId");
            mListUniqueId.add(uniqueId);
            signRequest();
        }catch (Exception ex){ex.printStackTrace(); }

    }

    /**
     * 批量签名接口调用
     */
    private void signRequest() {
        //********************** 批量开始签名 [异步调用] **********************//
        BJCASDK.getInstance().sign(CASignActivity.this, mClientId, mListUniqueId,
            new YWXListener() {
                @Override
                public void callback(String result) {
                    try {
                        Gson gson = new Gson();
                        ResultBean resultBean = gson.fromJson(result, ResultBean.class);
                        // Gson returns null for empty input, so a null bean is treated as a
                        // failure, the same as any status other than "0".
                        if (resultBean == null || !TextUtils.equals("0", resultBean.getStatus())){
                            //签名失败，具体原因可以根据Message提示
                            showMessage("签名失败!" + (resultBean == null ? "" : "\n错误码：" + resultBean.getStatus() + "\n错误提示："
                                + resultBean.getMessage()));
                            //返回签名结果
                            MainApplication.getPromise().resolve("0");
                            // The promise is resolved before finish(), so the caller gets "0" even
                            // though the activity closes.
                            finish();

                        }else {
                            //签名成功

                            Log.e("测试-----:", result);
                            StringBuffer sb = new StringBuffer("批量签名成功！");
                            sb.append("\n状态码：").append(resultBean.getStatus());
                            sb.append("\n共接收了[").append(resultBean.getUniqueIds().size()).append("]条待签数据");
                            sb.append("\n其中签名失败的数量为：");
                            if(resultBean.getFailUniqueIds() != null){
                                int n = resultBean.getFailUniqueIds().size();
                                sb.append(n);
                                sb.append("\n签名失败的uniqueId列表如下：").append(resultBean.getFailUniqueIds().toString());
                            }else{
                                sb.append(0);
                            }
                            // Only the SDK's own message is shown on success, followed by
                            // resolving the promise with "1".
                            showMessage(resultBean.getMessage());
                            //返回签名结果
                            MainApplication.getPromise().resolve("1");
                            finish();
                        }
                    }catch (JsonSyntaxException jsonEx){
                        // For malformed JSON the exception text is shown, but on this path the
                        // promise is not resolved and the activity does not finish.
                        showMessage(jsonEx.toString()); jsonEx.printStackTrace();
                    }

                }
            });
        //********************** 批量执行结束 **********************//
    }

    /**
     * Reuses one Toast the same way as CAManagerActivity; any exception while showing it is logged
     * and ignored.
     */
    protected synchronized void showMessage(String message) {
        try{
            if (mToast == null) {
                mToast = Toast.makeText(this, message, Toast.LENGTH_LONG);
                mToast.setDuration(Toast.LENGTH_LONG);
            }
            mToast.setText(message);
            mToast.show();
        }catch (Exception ex){ex.printStackTrace();}

    }
}
